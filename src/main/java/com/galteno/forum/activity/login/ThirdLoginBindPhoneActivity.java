/*
 * Lets a user who arrived from a third-party login verify a phone number, or an email address when
 * AccountType reports a non-zero mode, before moving on to ThirdLoginFillUserInfoActivity. On
 * start it reads the third-party identity from Intent extras and asks the server whether an image
 * captcha is required. The answer, stored in imageCodeRequired, decides which fields the text
 * watchers demand and which send path the code button uses. Sending a code starts a 90-second
 * CountDownTimer, and while that timer exists the code button's state is frozen. Submitting
 * verifies the code and forwards the number with the identity extras, while the bus delivers
 * country choices and form resets through the onEvent methods.
 */
package com.galteno.forum.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.wangjing.utilslibrary.Logger;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.ApiClient;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.base.ImageLoader;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.event.ResetFormEvent;
import com.galteno.forum.entity.SimpleReplyEntity;
import com.galteno.forum.entity.home.BaseSettingDataEntity;
import com.galteno.forum.entity.login.CountryDetailEntity;
import com.galteno.forum.entity.login.VerifyCodeEntiry;
import com.galteno.forum.host.ApiPaths;
import com.galteno.forum.util.AccountType;
import com.galteno.forum.util.ActivityObserver;
import com.galteno.forum.util.AdRouter;
import com.galteno.forum.util.AppSettingManager;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.PhoneValidator;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.wedgit.Button.VariableStateButton;
import com.galteno.forum.wedgit.dialog.MessageDialog;
import com.galteno.forum.wedgit.WarningView;

/**
 *
 *  第三方登录绑定注册手机号页面
 */
public class ThirdLoginBindPhoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Spinner shown while a code request is in flight; each request's onAfter dismisses it.
     */
    private ProgressDialog progressDialog;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_bind_account)
    TextView tvBindAccount;
    @BindView(R.id.tv_country_name)
    TextView tvCountryName;
    @BindView(R.id.rl_country)
    RelativeLayout rlCountry;
    @BindView(R.id.country_divider)
    View countryDivider;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_check)
    EditText etCheck;
    @BindView(R.id.v_check_divider)
    View v_check_divider;
    @BindView(R.id.et_checksms)
    EditText etChecksms;
    @BindView(R.id.v_phone_divider)
    View v_phone_divider;
    @BindView(R.id.v_sms_divider)
    View v_sms_divider;
    @BindView(R.id.tv_sms_code)
    TextView tvSmsCode;
    @BindView(R.id.imv_check)
    ImageView imv_check;
    @BindView(R.id.rl_check)
    RelativeLayout rl_check;
    @BindView(R.id.tv_get_message)
    TextView tvGetMessage;
    @BindView(R.id.btn_next)
    VariableStateButton btnNext;
    @BindView(R.id.warning_view)
    WarningView warningView;
    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.tv_service)
    TextView tvService;
    /**
     * Non-null only while the resend countdown runs. updateGetMessageButton ignores every call
     * while it is set, and onFinish clears it again.
     */
    private CountDownTimer countDownTimer;

    private ApiClient<VerifyCodeEntiry> imageCodeRequest;
    private ApiClient<SimpleReplyEntity> smsRequest;
    /**
     * Result of the captcha config request, where 1 means an image captcha must be entered before
     * a code can be sent. It stays 0 until that response arrives, or if the request fails, so in
     * the meantime the form behaves as captcha-free. onClick sends nothing for any other value.
     */
    private int imageCodeRequired = 0;
    /**
     * unionId, username, loginType, openId, nickname, gender and userIcon are filled from the
     * third_login_* extras in initViewsAndData and passed on unchanged to the next screen.
     */
    private String unionId;
    /**
     * Extra key under which the verified number, possibly with its prefix, is handed to
     * ThirdLoginFillUserInfoActivity.
     */
    public static final String KEY_PHONE = "phone";
    private MessageDialog messageDialog;
    private String username;
    private String loginType;
    /**
     * 0 selects phone verification and any other value the mail flow. It is read before initViews
     * because initNationalPhone and initRegisterModeTexts both branch on it.
     */
    private int registerMode = 0;
    private String openId;
    private String nickname;
    private String gender;
    private String userIcon;

    @Override
    protected void initPreOnCreate() {
    }

    /**
     * The steps depend on their order. Views must be bound before initViews touches them, and
     * imageCodeRequest is only created inside initViews, so requestVerifyConfig has to follow it.
     * initRegisterModeTexts runs last so its labels and filters replace the ones initNationalPhone
     * set.
     */
    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_regist_identify_phone);
        ActivityObserver.getInstance().addActivity(this);
        setSlidrCanBack();
        //绑定控件到框架
        ButterKnife.bind(this);
        // Registration is skipped when already present, so the activity is registered at most
        // once; onDestroy undoes it.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        //非0为邮箱注册
        registerMode = AccountType.getType();
        initViews();
        // The same third_login_* keys are used again when building the Intents in submitBindPhone
        // and switchBindAccount, so a key rename must be made in all three places.
        unionId = getIntent().getStringExtra("third_login_unionId");
        Logger.d("ThirdLoginBindPhoneActivity", "init===>>mUnionId: "+unionId);
        username = getIntent().getStringExtra("third_login_username");
        loginType = getIntent().getStringExtra("third_login_type");
        openId = getIntent().getStringExtra("third_login_open_id");
        nickname = getIntent().getStringExtra("third_login_nickname");
        gender = getIntent().getStringExtra("third_login_gender");
        userIcon = getIntent().getStringExtra("third_login_usericon");
        Logger.d("ThirdLoginBindPhoneActivity","init===>mNickname==>"+nickname+"\n" +
                "third_login_gender===>"+gender);

        //请求验证码配置信息
        requestVerifyConfig();
        initRegisterModeTexts();
    }

    private void initViews() {
        messageDialog = MessageDialog.create(context);
        // setOnClickListener, which the binding performs for btn_next, makes a view clickable.
        // This line therefore has to run after ButterKnife.bind so that Next stays unclickable
        // until updateNextButton allows it.
        btnNext.setClickable(false);
        rl_check.setVisibility(View.GONE);
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.sending));
        // Starts the code button in its idle, clickable state. No timer exists yet, so this call
        // is not ignored.
        updateGetMessageButton(1);
        initNationalPhone();
        rlFinish.setOnClickListener(this);
        // This watcher and the one added below both react to every phone edit and run in the order
        // they were added. The second one's call to updateGetMessageButton is therefore the state
        // that remains.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.toString().trim().length() == 11){
                    updateGetMessageButton(2);
                }else{
                    updateGetMessageButton(1);
                }
            }
        });

        imageCodeRequest = new ApiClient<>();
        smsRequest = new ApiClient<>();
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Without a captcha, any non-empty phone input unlocks the code button. With a
                // captcha, the button also needs the SMS field to hold exactly four characters;
                // for example, captcha on, phone 13800000000 and an empty SMS field give state 1.
                if(imageCodeRequired == 0){
                    if(!StringUtils.isEmpty(s.toString())){
                        updateGetMessageButton(2);
                    }else{
                        updateGetMessageButton(1);
                    }
                }else{
                    if(!StringUtils.isEmpty(s.toString()) && etChecksms.getText().toString().length() == 4){
                        updateGetMessageButton(2);
                    }else{
                        updateGetMessageButton(1);

                    }
                }
                // Next is re-evaluated on every phone edit because its rule also depends on the
                // phone field.
                updateNextButton();
            }
        });


         /*
        校验图片验证码
        */
        etCheck.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // && binds tighter than ||, so this reads as (a four-character captcha and a
                // non-empty phone) or no captcha required. For example, with the captcha on and
                // the phone filled, a three-character captcha gives state 1. When
                // imageCodeRequired is 0, any text at all gives state 2.
                if ((s.toString().trim().length() == 4) && !StringUtils.isEmpty(etPhone.getText().toString())
                        || imageCodeRequired == 0) {
                    updateGetMessageButton(2);
                } else {
                    updateGetMessageButton(1);
                }
                updateNextButton();
            }
        });

        // Only the Next button depends on the SMS code field, so this watcher just re-runs
        // updateNextButton.
        etChecksms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateNextButton();
            }
        });

        // The three focus listeners highlight the divider under whichever field has focus and
        // reset it on blur.
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_phone_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_phone_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });
        etCheck.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_check_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_check_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });
        etChecksms.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_sms_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_sms_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });
    }

    /**
     * Derives whether Next is clickable from all three fields and is called from each of their
     * watchers. Only clickability changes; submitBindPhone repeats its own checks when the button
     * is pressed.
     */
    private void updateNextButton() {
        String phoneNum = ""+etPhone.getText().toString();
        String checkImage = ""+etCheck.getText().toString();
        String smsCode = ""+etChecksms.getText().toString();
        if(imageCodeRequired == 0){
            if(StringUtils.isEmpty(phoneNum) || StringUtils.isEmpty(smsCode)){
                btnNext.setClickable(false);
            }else{
                btnNext.setClickable(true);
            }
        }else{
            // When a captcha is required, it must be exactly four characters long. For example,
            // with phone and SMS code filled, a three-character captcha leaves Next unclickable,
            // and typing a fourth character makes it clickable.
            if(StringUtils.isEmpty(phoneNum) || StringUtils.isEmpty(smsCode)||checkImage.length()!=4){
                btnNext.setClickable(false);
            }else{
                btnNext.setClickable(true);
            }
        }
    }

    /**
     * 根据注册方式设置输入框提示
     */
    private void initRegisterModeTexts(){
        // In mobile mode with international prefixes off, the label set by initNationalPhone is
        // replaced. With them on, tvPhone keeps the country prefix, because submitBindPhone and
        // the send methods read the prefix from it.
        if(registerMode == 0){//手机注册
            BaseSettingDataEntity entity = AppSettingManager.getInstance().loadSettings();
            // A missing settings object counts as international mode off.
            boolean openNational = entity != null && entity.getOpen_national() == 1;
            if(!openNational){
                tvPhone.setText(getString(R.string.verify_phone));
            }
            etPhone.setHint("输入"+getString(R.string.verify_phone));
            tvSmsCode.setText("短信验证码");
            etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        }else{//邮箱注册
            // Mail mode reuses the phone field for an address and the SMS field for a mail code.
            // The empty filter array below removes the length limit that initNationalPhone
            // installed, which is why this method must run after it.
            tvPhone.setText(getString(R.string.verify_mail));
            etPhone.setHint("输入"+getString(R.string.verify_mail));
            tvSmsCode.setText(getString(R.string.verify_mail)+"验证码");
            etPhone.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            etPhone.setFilters(new InputFilter[0]);//邮箱不按手机号限长

        }

    }

    /**
     * Chooses between two layouts: a visible country picker with the configured default prefix
     * shown in tvPhone, or a hidden picker with a plain label. Either way, the phone field's
     * maximum length comes from PhoneValidator for the prefix in use.
     */
    private void initNationalPhone() {
        BaseSettingDataEntity entity = AppSettingManager.getInstance().loadSettings();
        if(registerMode == 0 && entity != null && entity.getOpen_national() == 1){//手机注册且开启国际化
            rlCountry.setVisibility(View.VISIBLE);
            countryDivider.setVisibility(View.VISIBLE);
            tvCountryName.setText(entity.getDefault_national_country());
            tvPhone.setText(entity.getDefault_national_prefix());
            // Only in international mode does the country name become tappable; the picked country
            // comes back through onEvent(CountryDetailEntity).
            tvCountryName.setOnClickListener(this);
            InputFilter[] filters = {new InputFilter.LengthFilter(PhoneValidator.getMaxLength(entity.getDefault_national_prefix()))};
            etPhone.setFilters(filters);

        }else {//未开启国际化
            rlCountry.setVisibility(View.GONE);
            countryDivider.setVisibility(View.GONE);
            tvPhone.setText(DensityUtil.getString(R.string.login_sms_account));
            // Without international mode, the length limit uses PhoneValidator.DEFAULT_PREFIX, the
            // same prefix that submitBindPhone validates against.
            InputFilter[] filters = {new InputFilter.LengthFilter(PhoneValidator.getMaxLength(PhoneValidator.DEFAULT_PREFIX))};
            etPhone.setFilters(filters);
        }
    }

    /**
     * 请求验证码配置信息
     */
    private void requestVerifyConfig() {
        // Shows the inherited loading view, then asks the server whether the image captcha is on.
        // The view is dismissed after success or replaced by a retry state on error.
        loadingView.showLoading();
        imageCodeRequest.checkImageVerifyOpen(new ResponseCallback<VerifyCodeEntiry>() {
            @Override
            public void onSuccess(VerifyCodeEntiry response) {
                super.onSuccess(response);
                try {
                    // getOpen() is stored as is; only 1 shows the captcha row, and every other
                    // value hides it.
                    imageCodeRequired = response.getData().getOpen();
                    if (imageCodeRequired == 1) {//需要图片验证码
                        rl_check.setVisibility(View.VISIBLE);
                        // Tapping the image loads a fresh captcha, and the first one is loaded
                        // right away.
                        imv_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshImageCode();
                            }
                        });
                        refreshImageCode();
                    } else {
                        rl_check.setVisibility(View.GONE);
                    }
                    loadingView.dismissLoadingView();
                } catch (Exception e) {
                    // A failure while reading the response, such as a null data object, can leave
                    // imageCodeRequired at its previous value, but the loading view is still
                    // dismissed.
                    e.printStackTrace();
                    loadingView.dismissLoadingView();
                }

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
            public void onError(Request request, Exception e, int reqId) {
                try {
                    if (loadingView != null) {
                        // The failure screen's retry calls this method again, so the config
                        // request can be repeated until it succeeds.
                        loadingView.showFailed(reqId);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestVerifyConfig();
                            }
                        });
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * 刷新图片验证码
     */
    private void refreshImageCode() {
        // Clearing the captcha field also fires its watcher, which updates the code and Next
        // buttons. The image is always reloaded from the same userAuthcodePath URL.
        etCheck.setText("");
        ImageLoader.getInstance().displayImage(imv_check, ApiPaths.buildUrl(ApiPaths.userAuthcodePath));
    }

    //发送短信
    private void sendSmsCode() {
        // In phone mode with international numbers on, the prefix shown in tvPhone is joined to
        // the number with a space; for example, prefix +86 and number 13800000000 become "+86
        // 13800000000". Otherwise only the typed value is sent.
        final String phoneNum = registerMode == 0 && AppSettingManager.getInstance().getOpenNational() == 1
                ? tvPhone.getText().toString().trim() + " " + etPhone.getText().toString().trim()
                : etPhone.getText().toString().trim();
        String imageCode = etChecksms.getText().toString();
        if (registerMode == 0) {//手机注册
            // Only the mobile branch shows the progress dialog, but both branches dismiss it in
            // onAfter.
            progressDialog.show();
            //发送短信验证码
            smsRequest.sendMobileCode(0, phoneNum, imageCode, new ResponseCallback<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity response) {
                    super.onSuccess(response);
                    int retCode = response.getRet();
                    if (retCode == 0) {//发送短信成功
                        updateGetMessageButton(3);
                    } else {//发送短信验证码失败
                        String msg = response.getText();
                        // Code 705 gets a dialog, falling back to a fixed message when the server
                        // text is empty, and confirming the dialog clears the phone field. Other
                        // non-zero codes show nothing from this callback.
                        if (retCode == 705) {
                            if (StringUtils.isEmpty(msg)) {
                                msg = "该手机已被注册";
                            }
                            messageDialog.setContent(msg).setConfirmText("确定").show();
                            messageDialog.setOnConfirmClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    etPhone.setText("");
                                    messageDialog.dismiss();
                                }
                            });
                        }
                    }
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();
                }
            });
        } else {//邮箱注册
            // Mail mode sends the same arguments to sendMailCode and handles success and code 705
            // the same way.
            smsRequest.sendMailCode(0, phoneNum, imageCode, new ResponseCallback<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity response) {
                    super.onSuccess(response);
                    int retCode = response.getRet();
                    if (retCode == 0) {//发送邮箱验证码成功
                        updateGetMessageButton(3);
                    } else {
                        String msg = response.getText();
                        if (retCode == 705) {
                            if (StringUtils.isEmpty(msg)) {
                                msg = "该手机已被注册";
                            }
                            messageDialog.setContent(msg).setConfirmText("确定").show();
                            messageDialog.setOnConfirmClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    etPhone.setText("");
                                    messageDialog.dismiss();
                                }
                            });
                        }
                    }
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Captcha variant of sendSmsCode: the typed captcha travels with the request, and after a
     * rejection the captcha image is renewed so the next attempt starts from a fresh image.
     */
    private void sendSmsCodeWithImage() {
        String phoneNum;
        boolean openForginCode = registerMode == 0 && AppSettingManager.getInstance().getOpenNational() == 1;
        if (openForginCode) {
            phoneNum = tvPhone.getText().toString().trim() + " " + etPhone.getText().toString().trim();
        } else {
            phoneNum = etPhone.getText().toString().trim();
        }
        final String imageCode = etCheck.getText().toString();

        // onClick performs the same check; here it stops the request and shows an inline warning
        // instead of a toast.
        if (StringUtils.isEmpty(imageCode)) {//图片验证码为空的情况下
            //没有图片验证码
            warningView.showWarning("请先填写图片验证码");
            return;
        }

        // Clearing the SMS field fires its watcher, so Next becomes unclickable until the newly
        // sent code is typed.
        etChecksms.setText("");
        progressDialog.show();
        if (registerMode == 0) {//手机注册
            //发送短信验证码
            smsRequest.sendMobileCode(0, phoneNum, imageCode, new ResponseCallback<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity response) {
                    super.onSuccess(response);
                    try {
                        int retCode = response.getRet();
                        if (retCode == 0) {//发送短信成功

                            // Success starts the 90-second lock on the code button.
                            updateGetMessageButton(3);
                        } else {//发送短信验证码失败
                            String msg = response.getText();
                            msg += "";
                            if (retCode == 705) {
                                if (StringUtils.isEmpty(msg)) {
                                    msg = "该手机已被注册";
                                }
                                messageDialog.setContent(msg).setConfirmText("确定").show();
                                messageDialog.setOnConfirmClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        refreshImageCode();
                                        etChecksms.setText("");
                                        etPhone.setText("");
                                        messageDialog.dismiss();
                                    }
                                });
                                // For 705, a new captcha image is loaded immediately, and again
                                // when the dialog is confirmed, together with clearing the phone
                                // and SMS fields.
                                refreshImageCode();
                            } else {
                                // Any other failure reloads the captcha and clears the SMS field,
                                // with no message from this callback.
                                refreshImageCode();
                                etChecksms.setText("");
                            }
                        }
                    } catch (Resources.NotFoundException e) {
                        // Only Resources.NotFoundException is caught here; when it occurs, the
                        // views are left in whatever state they reached.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();
                }
            });
        } else {//邮箱注册
            // Mail mode mirrors the mobile branch, using sendMailCode with the same handling for
            // 705 and other failures.
            smsRequest.sendMailCode(0, phoneNum, imageCode, new ResponseCallback<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity response) {
                    super.onSuccess(response);
                    try {
                        int retCode = response.getRet();
                        if (retCode == 0) {//发送邮箱验证码成功

                            updateGetMessageButton(3);
                        } else {
                            String msg = response.getText();
                            msg += "";
                            if (retCode == 705) {
                                if (StringUtils.isEmpty(msg)) {
                                    msg = "该手机已被注册";
                                }
                                messageDialog.setContent(msg).setConfirmText("确定").show();
                                messageDialog.setOnConfirmClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        refreshImageCode();
                                        etChecksms.setText("");
                                        etPhone.setText("");
                                        messageDialog.dismiss();
                                    }
                                });
                                refreshImageCode();
                            } else {
                                refreshImageCode();
                                etChecksms.setText("");
                            }
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();
                }
            });
        }
    }


    /**
     * Sets the code button's state: 1 and 2 both make it clickable with the default label, and 3
     * locks it and starts the countdown. While countDownTimer is non-null every call is ignored,
     * so watcher edits cannot re-enable the button mid-countdown; unknown values change nothing.
     */
    private void updateGetMessageButton(int where) {
        if (null == countDownTimer) {
            switch (where) {
                case 1:
                    tvGetMessage.setClickable(true);
                    tvGetMessage.setTextColor(Color.parseColor("#507daf"));
                    tvGetMessage.setText(R.string.get_sms_code);
                    break;
                case 2:
                    tvGetMessage.setClickable(true);
                    tvGetMessage.setTextColor(Color.parseColor("#507DAF"));
                    tvGetMessage.setText(R.string.get_sms_code);
                    break;
                case 3:
                    tvGetMessage.setClickable(false);
                    tvGetMessage.setTextColor(Color.parseColor("#507daf"));
                    tvGetMessage.setText("90秒后重获");
                    startCountdown();
                    break;
            }
        }
    }

    private void startCountdown() {
        // Runs 90000 ms in total with a tick every 1000 ms, replacing the fixed "90" label set in
        // case 3.
        countDownTimer = new CountDownTimer(90000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates the remaining time; for example, 89500 ms remaining
                // shows 89.
                tvGetMessage.setText(millisUntilFinished / 1000 + "秒后重获");
            }

            @Override
            public void onFinish() {
                // The field must be cleared before calling updateGetMessageButton, or its
                // null-timer guard would skip the reset and leave the button locked.
                countDownTimer = null;
                updateGetMessageButton(2);
            }
        };
        countDownTimer.start();
    }

    /**
     * 提交绑定手机
     */
    private void submitBindPhone() {
        // Builds the number the same way the send methods do, validates it, then asks the server
        // to verify the code. Only a 0 reply moves on to the next screen.
        String tempPhoneNum = "";
        boolean openForginCode = registerMode == 0 && AppSettingManager.getInstance().getOpenNational() == 1;
        if (!openForginCode) {
            tempPhoneNum = etPhone.getText().toString().trim();
        } else {
            tempPhoneNum = tvPhone.getText().toString().trim() + " " + etPhone.getText().toString().trim();
        }

        final String phoneNum = tempPhoneNum;
        String smsCode = etChecksms.getText().toString();
        AppSettingManager.getInstance().loadSettings();
        // PhoneValidator.isValid receives the prefix currently in tvPhone, which a country pick
        // may have changed, and the typed number separately.
        if (registerMode == 0 && AppSettingManager.getInstance().getOpenNational() == 1) {//手机注册且开启国际化
            if (!PhoneValidator.isValid(tvPhone.getText().toString().trim(), etPhone.getText().toString())) {
                if (registerMode == 0) {
                    warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
                } else {
                    warningView.showWarning(getResources().getString(R.string.mail_num_no_full));
                }
                return;
            }
        } else {
            // Without international numbers, only mobile mode validates the format, against
            // DEFAULT_PREFIX. Mail mode goes straight to the emptiness checks below.
            if (registerMode == 0 && !PhoneValidator.isValid(PhoneValidator.DEFAULT_PREFIX, etPhone.getText().toString())) {
                if (registerMode == 0) {
                    warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
                } else {
                    warningView.showWarning(getResources().getString(R.string.mail_num_no_full));
                }
                return;
            }
        }

        // In international mode, phoneNum also holds the prefix and a space, not just the typed
        // field.
        if (StringUtils.isEmpty(phoneNum)) {
            //手机号为空
            warningView.showWarning("手机号不能为空！");
            return;
        }
        if (StringUtils.isEmpty(smsCode)) {
            //验证码为空
            warningView.showWarning("验证码不能为空！");
            return;
        }

        // nickname is sent along with the number and the code.
        smsRequest.verifySmsCode(phoneNum, smsCode,nickname, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                super.onSuccess(response);
                int retCode = response.getRet();
                if (retCode == 0) {//验证成功
                    // The verified number goes under KEY_PHONE together with all the third-party
                    // extras. This activity is not finished, so it stays underneath the new
                    // screen.
                    Intent intent = new Intent(context,ThirdLoginFillUserInfoActivity.class);
                    intent.putExtra(KEY_PHONE, phoneNum);
                    intent.putExtra("third_login_unionId", unionId);
                    intent.putExtra("third_login_open_id", openId);
                    intent.putExtra("third_login_type",loginType);
                    intent.putExtra("third_login_username",username);
                    intent.putExtra("third_login_nickname",nickname);
                    intent.putExtra("third_login_gender",gender);
                    intent.putExtra("third_login_usericon",userIcon);
                    startActivity(intent);
                } else {//验证失败
                    // A failed verification renews the captcha; refreshImageCode already clears
                    // etCheck, so the next line repeats that clearing.
                    refreshImageCode();
                    etCheck.setText("");
                }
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
            public void onError(Request request, Exception e, int reqId) {
                // Errors are only logged; this callback shows no warning.
                if (e != null) {
                    Logger.error("verify_code: " + e.getMessage());
                }
            }
        });
    }

    //切换至已有账号关联页面
    private void switchBindAccount() {
        //用户绑定账号
        Intent intent = new Intent(context, BindAccountActivity.class);
        // Hands the third-party identity to BindAccountActivity so the user can link an existing
        // account instead of verifying a new number.
        intent.putExtra("third_login_username",username);
        intent.putExtra("third_login_unionId",unionId);
        intent.putExtra("third_login_open_id",openId);
        intent.putExtra("third_login_type",loginType);
        intent.putExtra("third_login_nickname",nickname);
        intent.putExtra("third_login_gender",gender);
        context.startActivity(intent);
    }

    /**
     * Handles the clicks ButterKnife binds for the listed ids. It also covers rlFinish and
     * tvCountryName, which initViews and initNationalPhone register with this listener directly.
     */
    @OnClick({R.id.btn_next, R.id.tv_get_message, R.id.rl_finish,R.id.tv_bind_account,
            R.id.tv_country_name,R.id.tv_service,R.id.tv_privacy
    })
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                //提交绑定手机
                submitBindPhone();
                break;
            case R.id.rl_finish:
                finish();
                break;
            // Sending a code needs a non-empty phone field. With imageCodeRequired at 1 a captcha
            // must be typed and the captcha path is used; with 0 the plain path is used; any other
            // value does nothing.
            case R.id.tv_get_message:
                //如果手机号为空
                if(StringUtils.isEmpty(etPhone.getText().toString())){
                    Toast.makeText(context, "请填写手机号", Toast.LENGTH_SHORT).show();
                    return;
                }

                //有验证码
                if (imageCodeRequired == 1) {
                    //图片验证码为空
                    if (StringUtils.isEmpty(etCheck.getText().toString())) {
                        Toast.makeText(context, "请先输入图片验证码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //发送短信
                    sendSmsCodeWithImage();
                } else if(imageCodeRequired == 0){//没有验证码
                    sendSmsCode();
                }
                break;
            case R.id.tv_bind_account:
                //切换至已有账号关联页面
                switchBindAccount();
            break;
            case R.id.tv_country_name:
                // The picked country is not returned as an activity result; it arrives later
                // through onEvent(CountryDetailEntity).
                startActivity(new Intent(this, SelectCountryActivity.class));
                break;
            case R.id.tv_service:
                AdRouter.openServiceAgreement(context);
                break;
            case R.id.tv_privacy:
                AdRouter.openPrivacyPolicy(context);
                break;
        }
    }

    /**
     * Bus callback for a chosen country: shows its name and puts its mobile prefix in tvPhone,
     * where the send and submit methods read it. A null entity is ignored.
     */
    public void onEvent(CountryDetailEntity entity) {
        if (entity != null) {
            tvCountryName.setText(entity.getCountry());
            String countryCode = entity.getMobile_prefix();
            tvPhone.setText(countryCode);
        }
    }

    /**
     * Undoes the bus registration and the observer entry made in initViewsAndData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        ActivityObserver.getInstance().removeActivity(this);
        // Cancelling stops further onTick calls from writing to the destroyed screen's button.
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Back simply finishes this screen, with no confirmation.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Adds the activity to ActivityObserver on every resume, in addition to the call made in
        // initViewsAndData.
        ActivityObserver.getInstance().addActivity(this);
    }

    /**
     * Bus callback that resets the captcha and both code fields. The watchers fired by these edits
     * then recompute the code and Next buttons.
     */
    public void onEvent(ResetFormEvent event){
        refreshImageCode();
        etCheck.setText("");
        etChecksms.setText("");
    }

}
