/*
 * Binds a phone number to the logged-in account or, when AccountType reports type 1, an email
 * address. The user requests a verification code for the entered address and then submits it.
 * initViewsAndData registers this page on the application bus and as an AppSettingManager
 * listener. The rest of the setup waits for onBaseSettingSucceed: country prefix, length filter,
 * input watchers, titles, and a server check that decides whether an image code must be entered
 * before a code can be sent. Watchers keep the send and bind buttons matched to the inputs, and a
 * 90-second CountDownTimer locks sending after a code goes out. A successful bind saves the user,
 * posts PhoneBoundEvent and finishes; when opened from a web page, finish reports the result back
 * through a BindMobileEvent.
 */
package com.galteno.forum.activity.My;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.wangjing.dbhelper.DaoManager;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.dbhelper.model.UserDataEntity;
import com.wangjing.utilslibrary.Logger;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.ApiClient;
import com.galteno.forum.activity.Chat.ChatActivity;
import com.galteno.forum.activity.LoginActivity;
import com.galteno.forum.activity.login.SelectCountryActivity;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.base.ImageLoader;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.event.PhoneBoundEvent;
import com.galteno.forum.event.webview.BindMobileEvent;
import com.galteno.forum.entity.SimpleReplyEntity;
import com.galteno.forum.entity.home.BaseSettingDataEntity;
import com.galteno.forum.entity.login.CountryDetailEntity;
import com.galteno.forum.entity.login.VerifyCodeEntiry;
import com.galteno.forum.host.ApiPaths;
import com.galteno.forum.listener.SettingListener1;
import com.galteno.forum.util.AccountType;
import com.galteno.forum.util.AppSettingManager;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.PhoneValidator;
import com.galteno.forum.util.StringUtils;

/**
 * 绑定手机，绑定邮箱
 */

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener, SettingListener1 {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.divider_phone)
    View divider_phone;
    @BindView(R.id.btn_bind)
    Button btn_bind;
    @BindView(R.id.img_check)
    ImageView img_check;
    @BindView(R.id.ll_pic_code)
    LinearLayout ll_pic_code;
    @BindView(R.id.ll_change_pic)
    LinearLayout ll_change_pic;
    @BindView(R.id.divider_pic_code)
    View divider_pic_code;
    @BindView(R.id.btn_send_sms)
    Button btn_send_sms;
    @BindView(R.id.edit_phone)
    EditText edit_phone; // 电话号码
    @BindView(R.id.edit_check)
    EditText edit_check; // 验证码
    @BindView(R.id.tv_phone_title)
    TextView tv_phone_title;
    @BindView(R.id.edit_sms_code)
    TextView edit_sms_code;
    @BindView(R.id.ll_manager)
    LinearLayout ll_manager;
    @BindView(R.id.tvManager)
    TextView tvManager;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.divider_sms_code)
    View divider_sms_code;
    @BindView(R.id.tv_national)
    TextView tv_national;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.ll_national)
    LinearLayout ll_national;
    @BindView(R.id.divider_national)
    View divider_national;
    @BindView(R.id.tvVerifyCode)
    TextView tvVerifyCode;

    /**
     * Created on first use in checkImageVerifyOpen and reused by each retry.
     */
    private ApiClient<VerifyCodeEntiry> verifyCodeCall;
    /**
     * Shared by both code-sending methods and submitBind, and created by whichever runs first.
     */
    private ApiClient<SimpleReplyEntity> bindCall;
    /**
     * Shown in onBefore and dismissed in onAfter of every send and bind request, so only one
     * message is ever used.
     */
    private ProgressDialog progressDialog;
    /**
     * Set from the server reply in handleVerifyCode: 0 means no image code, 1 means the image code
     * row is shown and must be filled. It stays 0 until that reply arrives, so early input is
     * judged as if no image code were needed.
     */
    private int picCodeOpen = 0;
    /**
     * Non-null only while the resend countdown runs; setSendButtonState ignores every call while
     * it is set, and onFinish clears it before unlocking the button.
     */
    private CountDownTimer countDownTimer;
    /**
     * Read from the "webview_bind_phone" extra; only when true does finish post a BindMobileEvent.
     */
    private boolean fromWebviewBind = false;
    /**
     * Passed unchanged into the BindMobileEvent so the web side can match the reply.
     */
    private String tag;
    private String functionName;
    /**
     * True only for phone binding when the settings' open_national is above 0. Then tv_phone_title
     * holds the dial prefix, which submitBind prepends to the number and saves with the user.
     */
    private boolean nationalEnabled = false;
    /**
     * Read once settings load; in submitBind an empty token selects request type 1, otherwise type
     * 3.
     */
    private String userToken;
    /**
     * Reset to 0 on each bind tap and set to 1 just before finish on success, so finish can report
     * the outcome.
     */
    private int bindResult = 0; // 0: 用户直接关闭页面或者绑定失败   1: 绑定成功
    /**
     * Set only when the page was opened with ACTION_VIEW; onBackPressed then calls finishToMain
     * instead of a plain finish if this page is the task's root.
     */
    private boolean launchedAsTaskRoot = false;
    /**
     * 手机绑定类型 0 手机绑定  1是邮箱 绑定
     */
    private int bindType = 0;


    /**
     * No work is needed before onCreate; all setup happens in initViewsAndData and
     * onBaseSettingSucceed.
     */
    @Override
    protected void initPreOnCreate() {

    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bindphone);
        ButterKnife.bind(this);
        // Lets onEvent receive CountryDetailEntity posts; onDestroy unregisters.
        MyApplication.getBus().register(this);
        // Fixed for the whole page: 0 binds a phone, anything else binds an email address.
        bindType = AccountType.getType();
        toolbar.setContentInsetsAbsolute(0, 0);
        setSlidrCanBack();
        this.fromWebviewBind = getIntent().getBooleanExtra("webview_bind_phone", false);
        functionName = getIntent().getStringExtra("functionName");
        tag = getIntent().getStringExtra("tag");
        // Created once and reused by every request callback.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(getString(R.string.sending));
        }

        // The loading view stays up until handleVerifyCode dismisses it, or is swapped for a
        // failure view.
        if (loadingView != null) {
            loadingView.showLoading(false);
            // 用户没有登录
            if (!UserSession.getInstance().isLogin()) {
                loadingView.showFailed(1122);
                loadingView.setOnFailedClickListener(v -> {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                });
                return;
            }
        }

        // Only deep-link launches record whether this page is the task root; other launches keep
        // the default false.
        if (getIntent() != null) {
            String action = getIntent().getAction();
            if (Intent.ACTION_VIEW.equals(action)) {
                if (isTaskRoot()) {
                    launchedAsTaskRoot = true;
                } else {
                    launchedAsTaskRoot = false;
                }
            }
        }
        // The remaining setup runs from onBaseSettingSucceed, which AppSettingManager calls on
        // this listener.
        AppSettingManager.getInstance().addListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers coming back from LoginActivity: if the failure view is still showing and the user
        // is now logged in, loading restarts and the listener is added again to resume setup.
        if (loadingView != null && loadingView.isFailed()) {
            if (UserSession.getInstance().isLogin()) {
                loadingView.showLoading(false);
                AppSettingManager.getInstance().addListener(this);

            }
        }
    }

    @Override
    public void onBaseSettingSucceed(boolean succeed) {
        // Removing the listener on success keeps later settings results from running this setup
        // again and stacking more watchers on the same fields.
        if (succeed) {
            // 获取设置数据成功，那么该页面的加载状态不用改变
            AppSettingManager.getInstance().removeListener(this);
            userToken = UserSession.getInstance().getToken();

            // May be null; both blocks below check it before use.
            BaseSettingDataEntity data = AppSettingManager.getInstance().loadSettings();
            // The country row and divider appear only in this branch. The default country and
            // prefix fill the labels, and tapping the country opens the country picker.
            if (bindType == 0 && data != null && data.getOpen_national() > 0) {//绑定手机才用国际区号
                nationalEnabled = true;
                ll_national.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                tv_national.setText("" + data.getDefault_national_country());
                tv_phone_title.setText("" + data.getDefault_national_prefix());
                tv_national.setOnClickListener(this);
                divider_national.setVisibility(View.VISIBLE);
            } else {
                divider_national.setVisibility(View.GONE);
            }
            // The maximum length comes from the default prefix and replaces any filters already on
            // the field. Email binding keeps the field unlimited.
            if (bindType == 0 && data != null) {//邮箱不按手机号限长
                InputFilter[] filters = {new InputFilter.LengthFilter(
                        PhoneValidator.getMaxLength(data.getDefault_national_prefix()))};
                edit_phone.setFilters(filters); // 修改长度限制
            }


            // initTitles must run after nationalEnabled is set, because it writes its own prompt
            // into tv_phone_title only when the prefix is not used.
            setInputListeners();
            checkImageVerifyOpen(); // 判断是否需要输入验证码
            initTitles();
        } else {
            // 请求失败或者数据获取失败
            if (loadingView != null) {
                loadingView.showFailed(9998);
                loadingView.setOnFailedClickListener(v -> {
                    AppSettingManager.getInstance().loadSettings();
                });
            }
        }
    }

    /**
     * 设置输入框的监听及发送按钮的初始状态
     */
    private void setInputListeners() {
        // Every change re-checks the bind button and recomputes the send button. Without an image
        // code, any non-empty number makes sending possible. With one, the image code must also be
        // exactly 4 characters: for example, a number with the image code "ab1" gives state 1, and
        // typing a fourth character gives state 2.
        edit_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateBindButtonState();
                if (picCodeOpen == 0) {
                    // 短信验证码是否可以发送取决于电话号码是否存在
                    if (!StringUtils.isEmpty(s.toString())) {
                        setSendButtonState(2);
                    } else {
                        setSendButtonState(1);
                    }
                } else {
                    // 需要校验图片验证码的情况下
                    if (!StringUtils.isEmpty(s.toString()) && edit_check.getText().toString().length() == 4) {
                        setSendButtonState(2);

                    } else {
                        setSendButtonState(1);
                    }
                }
            }
        });

        // The code field only affects the bind button; sending a code does not depend on it.
        edit_sms_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateBindButtonState();
            }
        });

        // Each focus listener recolours the divider under its own field in onFocusChange.
        ll_manager.setOnClickListener(this);
        edit_phone.setOnFocusChangeListener(this);
        edit_check.setOnFocusChangeListener(this);
        edit_sms_code.setOnFocusChangeListener(this);

        // Starts grey; the first edit to the phone field recalculates the state.
        setSendButtonState(1);
    }

    /**
     * 根据绑定类型设置界面文字和输入类型
     */
    private void initTitles() {
        // Phone binding writes the prompt only when no dial prefix is shown, since otherwise
        // tv_phone_title holds that prefix.
        if (bindType == 0) {
            tvTitle.setText(String.format("绑定%s", getString(R.string.verify_phone)));
            if (!nationalEnabled) {
                tv_phone_title.setText(String.format("请输入%s", getString(R.string.verify_phone)));
            }
            tvVerifyCode.setText(String.format("%s验证码", getString(R.string.sms)));
            tvManager.setText(R.string.phone_can_not_receive_code);
            edit_phone.setHint("请输入手机号码");
            edit_phone.setInputType(InputType.TYPE_CLASS_PHONE);
        } else { //区分绑定手机跟绑定邮箱
            tvTitle.setText(String.format("绑定%s", getString(R.string.verify_mail)));
            tv_phone_title.setText(String.format("请输入%s", getString(R.string.verify_mail)));
            tvVerifyCode.setText(String.format("%s验证码", getString(R.string.verify_mail)));
            // The mail text reuses the phone message by replacing the word "手机" with the mail
            // label.
            tvManager.setText(getString(R.string.phone_can_not_receive_code).replace("手机", getString(R.string.verify_mail)));
            edit_phone.setHint(String.format("请输入%s", getString(R.string.verify_mail)));
            edit_phone.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
    }

    /**
     * 验证是否需要验证码
     */
    private void checkImageVerifyOpen() {
        // Decides whether the image code row is needed. On network error, and on a non-zero ret,
        // the loading view shows a failure whose tap calls this method again.
        if (verifyCodeCall == null) {
            verifyCodeCall = new ApiClient<>();
        }

        verifyCodeCall.checkImageVerifyOpen(new ResponseCallback<VerifyCodeEntiry>() {
            @Override
            public void onSuccess(VerifyCodeEntiry object) {
                handleVerifyCode(object);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                loadingView.showFailed(code);
                loadingView.setOnFailedClickListener(v -> {
                    checkImageVerifyOpen();
                });
            }


            // onSuccess forwards here; the base onSuccess is still called first.
            public void handleVerifyCode(VerifyCodeEntiry entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0) {
                    // The bind button is re-checked right away, since with 1 it also needs the
                    // image code.
                    picCodeOpen = entity.getData().getOpen(); // 0:不校验验证码  1:需要校验验证码
                    updateBindButtonState();
                    // With an image code required, the row is shown and gets a change tap that
                    // clears the old input and loads a new image. Its watcher mirrors the phone
                    // watcher: 4 trimmed characters plus a non-empty number give state 2.
                    if (picCodeOpen == 1) {
                        ll_pic_code.setVisibility(View.VISIBLE);
                        ll_change_pic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                edit_check.setText(""); // 如果切换验证码，需要清空原先输入的图片验证码
                                refreshPicCode();
                            }
                        });
                        edit_check.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                if (s.toString().trim().length() == 4 && !StringUtils.isEmpty(edit_phone.getText().toString())) {
                                    setSendButtonState(2);
                                } else {
                                    setSendButtonState(1);
                                }
                                updateBindButtonState();
                            }
                        });
                        // Loads the first image once the row is visible.
                        refreshPicCode();
                    } else {
                        ll_pic_code.setVisibility(View.GONE);
                    }
                } else {
                    loadingView.showFailed(entity.getRet());
                    loadingView.setOnFailedClickListener(v -> {
                        checkImageVerifyOpen();
                    });
                }


                loadingView.dismissLoadingView();
            }

        });
    }

    /**
     * 请求短信验证码（不需要图片验证码时）
     */
    private void requestSmsCode() {
        // Sends a code without an image code; smsCode is read from the image code field and sent
        // as is.
        String mbTitle = tv_phone_title.getText().toString();
        String smsCode = edit_check.getText().toString();
        String phone;
        // The dial prefix is used whenever the settings' national switch equals 1 for phone
        // binding. The number sent is the prefix, a space and the trimmed number: for example,
        // prefix "+86" and "13800000000" give "+86 13800000000". Validation uses the prefix and
        // the raw number.
        if (bindType == 0 && AppSettingManager.getInstance().getOpenNational() == 1) {
            // 查看是否多个手机区号
            phone = tv_phone_title.getText().toString().trim() + " " + edit_phone.getText().toString().trim();
            // 校验手机号码
            if (!PhoneValidator.isValid(mbTitle, edit_phone.getText().toString()) ) {
                if (bindType == 0){
                    Toast.makeText(context, getResources().getString(R.string.mobile_num_no_full), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, getResources().getString(R.string.mail_num_no_full), Toast.LENGTH_SHORT).show();
                }
                return;
            }
        } else {
            // Without the prefix, only phone binding is checked against mobileRegex; email
            // addresses go to the server unchecked.
            phone = edit_phone.getText().toString().trim();
            // 校验手机号码
            if (bindType == 0 && !PhoneValidator.isValid(PhoneValidator.mobileRegex, phone) ) {
                if (bindType == 0){
                    Toast.makeText(context, getResources().getString(R.string.mobile_num_no_full), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, getResources().getString(R.string.mail_num_no_full), Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
        if (bindCall == null) {
            bindCall = new ApiClient<>();
        }
        if (bindType == 0){
            // On ret 0 the button switches to state 3, which starts the countdown. Any other ret
            // re-enables it with state 2, except 1009, which leaves the button as it was.
            bindCall.sendMobileCode(4, phone, smsCode, new ResponseCallback<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity object) {
                    handleReply(object);
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    progressDialog.show();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();
                }

                public void handleReply(SimpleReplyEntity reply) {
                    super.onSuccess(reply);

                    int code = reply.getRet();
                    if (code == 0) {
                        setSendButtonState(3);
                    } else {
                        String message = "" + reply.getText();
                        if (code != 1009) {
                            setSendButtonState(2);
                        }
                    }
                }
            });
        } else {
            // Same reply handling as the phone branch, but the request goes through sendMailCode.
            bindCall.sendMailCode(4, phone, smsCode, new ResponseCallback<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity object) {
                    handleReply(object);
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    progressDialog.show();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();
                }

                public void handleReply(SimpleReplyEntity reply) {
                    super.onSuccess(reply);

                    int code = reply.getRet();
                    if (code == 0) {
                        setSendButtonState(3);
                    } else {
                        String message = "" + reply.getText();
                        if (code != 1009) {
                            setSendButtonState(2);
                        }
                    }
                }
            });
        }

    }

    /**
     * 请求短信验证码
     */
    private void requestSmsCodeWithPicCode() {
        // 查看是否多个手机区号
        String phone = edit_phone.getText().toString().trim();
        // Used both as the prefix joined to the number and as the rule key for PhoneValidator.
        String mbTitle = tv_phone_title.getText().toString();
        String smsCode = edit_check.getText().toString(); // 图片验证码
        if (nationalEnabled) {
            phone = mbTitle + " " + phone;
        }

        // Same address building and validation as in requestSmsCode.
        if (bindType == 0 && AppSettingManager.getInstance().getOpenNational() == 1) {
            // 查看是否多个手机区号
            phone = tv_phone_title.getText().toString().trim() + " " + edit_phone.getText().toString().trim();
            // 校验手机号码
            if (!PhoneValidator.isValid(mbTitle, edit_phone.getText().toString()) ) {
                if (bindType == 0){
                    Toast.makeText(context, getResources().getString(R.string.mobile_num_no_full), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, getResources().getString(R.string.mail_num_no_full), Toast.LENGTH_SHORT).show();
                }
                return;
            }
        } else {
            phone = edit_phone.getText().toString().trim();
            // 校验手机号码
            if (bindType == 0 && !PhoneValidator.isValid(PhoneValidator.mobileRegex, phone)) {
                if (bindType == 0){
                    Toast.makeText(context, getResources().getString(R.string.mobile_num_no_full), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, getResources().getString(R.string.mail_num_no_full), Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
        if (bindCall == null) {
            bindCall = new ApiClient<>();
        }
        if (bindType == 0){
            // Unlike requestSmsCode, a rejected reply other than 1009 also loads a new image so a
            // fresh code can be entered. Network errors are only logged and leave the button state
            // unchanged.
            bindCall.sendMobileCode(4, phone, smsCode, new ResponseCallback<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity object) {
                    handleReply(object);
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    progressDialog.show();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();
                }

                @Override
                public void onError(Request request, Exception e, int id) {
                    Logger.d("Error.Response", "请求失败");
                }

                public void handleReply(SimpleReplyEntity reply) {
                    super.onSuccess(reply);

                    int code = reply.getRet();
                    if (code == 0) {
                        setSendButtonState(3);
                    } else {
                        String message = "" + reply.getText();
                        if (code != 1009) {
                            refreshPicCode();

                            setSendButtonState(2);
                        }
                    }
                }
            });
        } else {
            // Mail counterpart of the request above, with the same handling of refresh, state and
            // errors.
            bindCall.sendMailCode(4, phone, smsCode, new ResponseCallback<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity object) {
                    handleReply(object);
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    progressDialog.show();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();
                }

                @Override
                public void onError(Request request, Exception e, int id) {
                    Logger.d("Error.Response", "请求失败");
                }

                public void handleReply(SimpleReplyEntity reply) {
                    super.onSuccess(reply);

                    int code = reply.getRet();
                    if (code == 0) {
                        setSendButtonState(3);
                    } else {
                        String message = "" + reply.getText();
                        if (code != 1009) {
                            refreshPicCode();
                            setSendButtonState(2);
                        }
                    }
                }
            });
        }
    }

    /**
     * Loads the image code from the auth-code path into img_check. Called when the row first
     * appears, on each change tap, and after a rejected send.
     */
    private void refreshPicCode() {
        ImageLoader.getInstance().displayImage(img_check, ApiPaths.buildUrl(ApiPaths.userAuthcodePath));
    }

    /**
     * 设置发送按钮的状态
     * @param state 1为不处于满足验证码发送的条件，2为验证码发送的条件满足，3为处于倒计时状态
     */
    private void setSendButtonState(int state) {
        // While the countdown runs, every request is dropped, so watchers cannot unlock the button
        // early. States 1 and 2 are both clickable and differ only in colour; onClick does its own
        // input checks.
        if (countDownTimer == null) {
            switch (state) {
                case 1:
                    btn_send_sms.setClickable(true);
                    btn_send_sms.setTextColor(getResources().getColor(R.color.color_666666));
                    btn_send_sms.setText("获取验证码");
                    break;
                case 2:
                    btn_send_sms.setClickable(true);
                    btn_send_sms.setTextColor(getResources().getColor(R.color.color_507daf));
                    btn_send_sms.setText("获取验证码");
                    break;
                case 3:
                    btn_send_sms.setClickable(false);
                    btn_send_sms.setTextColor(getResources().getColor(R.color.color_666666));
                    btn_send_sms.setText(String.format("%d秒后重获", 90));
                    // The button shows 90 until the first tick replaces it.
                    startCountDown();
                    break;
            }
        }
    }

    private void startCountDown() {
        // Runs 90,000 ms with a tick every 1,000 ms. Integer division floors the seconds, so a
        // tick at 45,000 ms reads "45秒后重获", and 89,998 ms reads 89.
        countDownTimer = new CountDownTimer(90000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_send_sms.setText(String.format("%d秒后重获", (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                // Must be cleared before the call below, which would otherwise be ignored by the
                // null check.
                countDownTimer = null;
                setSendButtonState(2);
            }
        };
        countDownTimer.start();
    }

    @Override
    @OnClick({R.id.btn_send_sms, R.id.btn_finish, R.id.btn_bind, R.id.tv_national, R.id.ll_manager})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bind:
                // Reset before each attempt so a failed bind followed by a back press reports
                // failure.
                bindResult = 0;
                submitBind();
                break;

            // With an image code, the send requires it to be non-empty; the length-4 rule applies
            // only to the button colour. A picCodeOpen value other than 0 or 1 sends nothing.
            case R.id.btn_send_sms: // 发送短信验证码
                if (TextUtils.isEmpty(edit_phone.getText())) {
                    Toast.makeText(context, "请填写手机号", Toast.LENGTH_SHORT).show();
                } else {
                    if (picCodeOpen == 1) {
                        if (TextUtils.isEmpty(edit_check.getText().toString())) {
                            Toast.makeText(context, "请先输入图片验证码", Toast.LENGTH_SHORT).show();
                        } else {
                            requestSmsCodeWithPicCode();
                        }
                    } else if (picCodeOpen == 0) {
                        requestSmsCode();
                    }
                }
                break;

            case R.id.ll_manager:
                openCustomerService();
                break;

            case R.id.btn_finish:
                onBackPressed();
                break;

            case R.id.tv_national:
                // The chosen country is applied by onEvent when a CountryDetailEntity is posted on
                // the bus.
                Intent nationalIntent = new Intent(this, SelectCountryActivity.class);
                startActivity(nationalIntent);
                break;
        }
    }

    /**
     * Opens a chat with the admin account from the settings. Quick repeat taps are ignored, a
     * logged-out user goes to login, and missing settings only show a toast.
     */
    private void openCustomerService() {
        if (DensityUtil.isFastDoubleClick()) {
            return;
        }
        if (!UserSession.getInstance().isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return;
        }

        BaseSettingDataEntity data = AppSettingManager.getInstance().loadSettings();
        if (data != null) {
            Intent intent = new Intent(context, ChatActivity.class);
            intent.putExtra("uid", String.valueOf(data.getAdmin_uid()));
            intent.putExtra("nickname", data.getAdmin_username());
            intent.putExtra("headimagename", data.getAdmin_icon());
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "数据初始化失败，请稍后再试", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Checks the address and code, then sends a bind request. On success the address is stored on
     * the local user and the page finishes with result 109.
     */
    private void submitBind() {
        if (!UserSession.getInstance().isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return;
        }

        String phone = edit_phone.getText().toString();
        String national = tv_national.getText().toString();
        String mbtitle = tv_phone_title.getText().toString();
        String smsCode = edit_sms_code.getText().toString();

        // This local bindType is the request type sent to the server and shadows the field.
        // this.bindType still chooses phone or mail below.
        int bindType = 0;
        if (TextUtils.isEmpty(userToken)) {
            bindType = 1;
        } else {
            bindType = 3;
        }

        if (StringUtils.isEmpty(phone.trim())) {
            Toast.makeText(context, R.string.input_phone, Toast.LENGTH_SHORT).show();
        } else {
            // 校验手机号码
            if (nationalEnabled) {
                if (!PhoneValidator.isValid(mbtitle, phone)) {
                    if (this.bindType == 0){
                        Toast.makeText(context, R.string.mobile_num_no_full, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, R.string.mail_num_no_full, Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
            } else {
                if (this.bindType == 0 && !PhoneValidator.isValid(PhoneValidator.mobileRegex, phone)) {
                    if (this.bindType == 0){
                        Toast.makeText(context, R.string.mobile_num_no_full, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, R.string.mail_num_no_full, Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
            }
            if (StringUtils.isEmpty(smsCode)) {
                Toast.makeText(context, R.string.input_sms_code, Toast.LENGTH_SHORT).show();
            } else {
                if (bindCall == null) {
                    bindCall = new ApiClient<>();
                }

                // With the prefix on, the number is sent as prefix, space and number. The token
                // gets the session's token prefix and a space only when that prefix is non-empty;
                // otherwise the bare token is sent.
                String sendPhone = phone;
                String sendToken = userToken;
                if (nationalEnabled) {
                    sendPhone = mbtitle + " " + phone;
                    if (!TextUtils.isEmpty(UserSession.getInstance().getTokenPrefix())){
                        sendToken = UserSession.getInstance().getTokenPrefix() + " " + userToken;
                    }
                }
                if (this.bindType == 0){
                    bindCall.bindMobile(bindType, sendToken, sendPhone, smsCode, new ResponseCallback<SimpleReplyEntity>() {
                        @Override
                        public void onSuccess(SimpleReplyEntity object) {
                            handleReply(object);
                        }

                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                            progressDialog.show();
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            progressDialog.dismiss();
                        }

                        public void handleReply(SimpleReplyEntity entity) {
                            super.onSuccess(entity);
                            int code = entity.getRet();
                            if (code == 0) {
                                // The saved phone is the bare number, without the prefix. Country
                                // and dial code are stored separately, or cleared when the prefix
                                // is not used, so an earlier country is not left behind.
                                UserDataEntity userData = UserSession.getInstance().getUserDataEntity();
                                userData.setPhone(phone + "");

                                if (nationalEnabled) {
                                    userData.setCountry(national + "");
                                    userData.setIntelCode(mbtitle + "");
                                } else {
                                    userData.setCountry("");
                                    userData.setIntelCode("");
                                }
                                DaoManager.getInstance().saveUser(userData);
                                // Saving, clearing the login state and posting PhoneBoundEvent all
                                // happen before finish, so listeners see the new data. A non-zero
                                // ret does nothing here beyond the base callback, and the page
                                // stays open.
                                AppSettingManager.getInstance().clearLoginState();
                                MyApplication.getBus().post(new PhoneBoundEvent());

                                Toast.makeText(context, "绑定成功", Toast.LENGTH_SHORT).show();
                                bindResult = 1;

                                setResult(109);
                                finish();
                            }
                        }
                    });
                } else {
                    // Email binding sends no token and stores only the email field.
                    bindCall.bindMail(bindType, sendPhone, smsCode, new ResponseCallback<SimpleReplyEntity>() {
                        @Override
                        public void onSuccess(SimpleReplyEntity object) {
                            handleReply(object);
                        }

                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                            progressDialog.show();
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            progressDialog.dismiss();
                        }

                        public void handleReply(SimpleReplyEntity entity) {
                            super.onSuccess(entity);
                            int code = entity.getRet();
                            if (code == 0) {
                                UserDataEntity userData = UserSession.getInstance().getUserDataEntity();
                                userData.setEmail(phone + "");
                                DaoManager.getInstance().saveUser(userData);
                                AppSettingManager.getInstance().clearLoginState();
                                MyApplication.getBus().post(new PhoneBoundEvent());

                                Toast.makeText(context, "绑定成功", Toast.LENGTH_SHORT).show();
                                bindResult = 1;
                                setResult(109);
                                finish();
                            }
                        }
                    });
                }

            }
        }
    }

    /**
     * Applies a picked country: its name, its dial prefix as the title, and a length filter for
     * that prefix replacing the old one. nationalEnabled is not changed here.
     */
    public void onEvent(CountryDetailEntity data) {
        if (data != null) {
            tv_national.setText(data.getCountry());
            String mbtitle = data.getMobile_prefix();
            tv_phone_title.setText(mbtitle);
            InputFilter[] filters = {new InputFilter.LengthFilter(
                    PhoneValidator.getMaxLength(data.getMobile_prefix()))};
            edit_phone.setFilters(filters); // 修改长度限制
        }
    }

    /**
     * 改变 绑定按钮的状态
     */
    private void updateBindButtonState(){
        // Both the address and the code must be non-empty. With an image code, that field must
        // also be non-blank after trimming.
        if (TextUtils.isEmpty(edit_phone.getText()) || TextUtils.isEmpty(edit_sms_code.getText())) {
            btn_bind.setEnabled(false);
            btn_bind.setClickable(false);
        } else {
            if (picCodeOpen == 1) {
                if (!TextUtils.isEmpty(edit_check.getText().toString().trim())){
                    btn_bind.setClickable(true);
                    btn_bind.setEnabled(true);
                } else {
                    btn_bind.setEnabled(false);
                    btn_bind.setClickable(false);
                }
            } else {
                btn_bind.setEnabled(true);
                btn_bind.setClickable(true);
            }
        }
    }

    @Override
    public void finish() {
        // Every close that reaches finish, including the back button and the success path, reports
        // to the web caller: true only when bindResult is 1, otherwise false. The callback name is
        // concatenated with "" so a missing extra becomes "null" rather than a null field.
        super.finish();
        Logger.d("BindPhoneActivity", "finish");
        if (fromWebviewBind) {
            BindMobileEvent event = new BindMobileEvent(tag);
            if (bindResult == 1) {
                event.setSuccess(true);
            } else if (bindResult == 0) {
                event.setSuccess(false);
            }
            event.setCallbackName("" + functionName);
            MyApplication.getBus().post(event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onTick from writing to the button after the page is gone.
        AppSettingManager.getInstance().removeListener(this);
        MyApplication.getBus().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // A deep-linked page that is its task's root has nothing under it, so it goes to the main
        // screen instead.
        if (launchedAsTaskRoot) {
            finishToMain();
        } else {
            finish();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each field's divider uses the selected colour while focused and the unselected colour
        // otherwise.
        switch (v.getId()) {
            case R.id.edit_phone:// 电话号码框
                if (hasFocus) {
                    divider_phone.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    divider_phone.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;

            case R.id.edit_check: // 验证码文本框
                if (hasFocus) {
                    divider_pic_code.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    divider_pic_code.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;

            case R.id.edit_sms_code: // 短信验证码输入框
                if (hasFocus) {
                    divider_sms_code.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    divider_sms_code.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;
        }
    }

}
