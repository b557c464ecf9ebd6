/*
 * Runs a sign-in screen where the user logs in with a phone number and a one-time SMS code. Setup
 * waits for app settings: onBaseSettingSucceed shows or hides the country row and caps the phone
 * length, then asks the server whether an image captcha is required, and the answer is kept in
 * imageVerifyOpen. Text watchers on the phone, captcha and SMS fields use that flag to set the
 * get-code link state and whether the login button is clickable. Requesting a code validates the
 * number, sends it with the optional captcha and, on success, starts a 90-second resend countdown.
 * Logging in validates again, sends the number and code, then after a one-second delay replaces
 * any current account, saves the new session and leaves the screen.
 */
package com.galteno.forum.activity.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.okhttp.Request;
import com.wangjing.dbhelper.manager.AccountStore;
import com.galteno.forum.MainTabActivity;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.ApiClient;
import com.galteno.forum.activity.LoginActivity;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.base.ImageLoader;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.SimpleReplyEntity;
import com.galteno.forum.entity.UsersEntity;
import com.galteno.forum.entity.home.BaseSettingDataEntity;
import com.galteno.forum.entity.login.CountryDetailEntity;
import com.galteno.forum.entity.login.VerifyCodeEntiry;
import com.galteno.forum.host.ApiPaths;
import com.galteno.forum.basesetting.BaseSettingListener;
import com.galteno.forum.util.AccountManager;
import com.galteno.forum.util.AccountType;
import com.galteno.forum.util.ActivityObserver;
import com.galteno.forum.util.AppSettingManager;
import com.galteno.forum.util.DensityUtil;
import com.galteno.forum.util.ForgetPwdNavigator;
import com.galteno.forum.util.PhoneValidator;
import com.galteno.forum.util.RefreshTask;
import com.galteno.forum.util.StringUtils;
import com.wangjing.dbhelper.session.UserSession;
import com.galteno.forum.wedgit.Button.VariableStateButton;
import com.galteno.forum.wedgit.WarningView;

/**
 * Every tap goes through onClick, which branches on the view id, and BaseSettingListener lets the
 * country and captcha setup wait until app settings are loaded.
 */
public class LoginSmsActivity extends BaseActivity implements View.OnClickListener, BaseSettingListener {

    @BindView(R.id.btn_login) VariableStateButton btn_login;//登陆
    @BindView(R.id.rl_check) RelativeLayout rl_check;// 判断是否开启图片校验，设置布局显示隐藏
    @BindView(R.id.rl_country) RelativeLayout rl_country;// 判断是否开启国家选项，设置布局显示隐藏
    @BindView(R.id.rl_finish) RelativeLayout rl_finish;

    @BindView(R.id.tv_country) TextView tv_country;
    @BindView(R.id.tv_phone) TextView tv_phone;//手机号前缀
    @BindView(R.id.tv_country_name) TextView tv_country_name; //国家名称
    @BindView(R.id.tv_regist) TextView tv_regist;//注册
    @BindView(R.id.tv_forget) TextView tv_forget;
    @BindView(R.id.tv_get_message) TextView tv_get_message;//获取短信验证码
    @BindView(R.id.tv_password_login) TextView tv_password_login;
    @BindView(R.id.et_phone) EditText et_phone;//手机号码
    @BindView(R.id.et_check) EditText et_check;//图片验证码
    @BindView(R.id.et_check_sms) EditText et_check_sms;//短信校验

    @BindView(R.id.imv_check) ImageView imv_check;

    @BindView(R.id.country_divider) View country_divider;
    @BindView(R.id.picCodeDivider) View picCodeDivider;
    @BindView(R.id.phoneDivider) View phoneDivider;
    @BindView(R.id.smsCodeDivider) View smsCodeDivider;
    @BindView(R.id.warningView) WarningView warningView;

    private Activity activity;

    private ApiClient<VerifyCodeEntiry> verifyCodeRequest;
    private ApiClient<SimpleReplyEntity> smsRequest;
    /**
     * Filled from the server's captcha check. Until that check returns it stays 0, so the watchers
     * and updateLoginButton treat the captcha as off; onClick and requestSmsCode only ask for the
     * captcha when it is exactly 1.
     */
    private int imageVerifyOpen = 0;
    /**
     * Non-null only while the resend countdown runs. setSmsButtonState ignores every call while it
     * is set, so typing cannot re-enable the link mid-countdown.
     */
    private CountDownTimer countDownTimer;
    /**
     * Holds the same instance as activity; it is used to build the register intent and for the
     * account-limit check.
     */
    private Context context2;
    private ProgressDialog loginDialog;
    private ProgressDialog smsDialog;
    /**
     * Cancelled on resume and on destroy whenever it is non-null.
     */
    private RefreshTask refreshTask;

    @Override
    protected void initPreOnCreate() {
    }
    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sms_login);
        ButterKnife.bind(this);
        // Registration lets onEvent receive posted CountryDetailEntity objects; onDestroy
        // unregisters it.
        MyApplication.getBus().register(this);
        ActivityObserver.getInstance().detach(this);
        setSlidrCanBack();
        activity = this;
        context2 = this;
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Pre-fills the number from the "phone" extra; a missing or empty extra leaves the field
        // blank.
        String phone = getIntent().getStringExtra("phone");
        if (!StringUtils.isEmpty(phone)) {
            et_phone.setText(phone);
        }
        // The pre-filled text is set before the watchers are attached, so it triggers none of
        // them, and the login button keeps the unclickable state that initViews gives it until the
        // user edits a field.
        this.setListeners();
        this.initViews();
        // The loading view stays up until the settings callback runs; isAllowOpenImageVerify
        // dismisses it once the captcha answer has been handled.
        loadingView.showLoading();
        AppSettingManager.getInstance().addListener(this);
    }
    /**
     * 根据是否开启国家选项，设置手机号前缀、国家名称和号码长度
     */
    private void initNationalPhone() {
        // The default country name and prefix come from the loaded settings.
        BaseSettingDataEntity appConfig = AppSettingManager.getInstance().loadSettings();
        // When the national option is 1, the country row is shown and made tappable, the login
        // button gets a 25dp top margin, and the phone length is capped by the validator's maximum
        // for the default prefix. Any other value hides the row and uses a fixed 11-character cap.
        if (AppSettingManager.getInstance().getOpenNational() == 1) {
            rl_country.setVisibility(View.VISIBLE);
            country_divider.setVisibility(View.VISIBLE);
            tv_country_name.setText(appConfig.getDefault_national_country());
            tv_phone.setText(appConfig.getDefault_national_prefix());
            tv_country_name.setOnClickListener(this);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btn_login.getLayoutParams();
            layoutParams.setMargins(0, DensityUtil.dp2px(this, 25.0F), 0, 0);
            btn_login.setLayoutParams(layoutParams);
            // The cap is computed from the default prefix only, so choosing another country in
            // onEvent changes tv_phone but leaves this filter as it is.
            InputFilter[] filters = {new InputFilter.LengthFilter(PhoneValidator.getMaxLength(appConfig.getDefault_national_prefix()))};
            et_phone.setFilters(filters);
        } else {
            rl_country.setVisibility(View.GONE);
            country_divider.setVisibility(View.GONE);
            tv_phone.setText(DensityUtil.getString(R.string.login_sms_account));
            InputFilter[] filters = {new InputFilter.LengthFilter(11)};
            et_phone.setFilters(filters);
        }
    }
    /**
     * 接收选择的国家信息，设置到对应控件
     *
     * @param selectedCountry 选择的国家
     */
    public void onEvent(CountryDetailEntity selectedCountry) {
        // A null event is ignored. The prefix written into tv_phone is what attemptLogin and
        // requestSmsCode read and join with the number.
        if (selectedCountry != null) {
            tv_country_name.setText(selectedCountry.getCountry());
            final String mobile_prefix = selectedCountry.getMobile_prefix();
            tv_phone.setText(mobile_prefix);
        }
    }
    /**
     * 图形校验，加载图形
     */
    public void isAllowOpenImageVerify() {
        // A new client is made on each call, so the retry at 170 sends a fresh request.
        verifyCodeRequest = new ApiClient<>();
        loadingView.showLoading(false);

        verifyCodeRequest.checkImageVerifyOpen(new ResponseCallback<VerifyCodeEntiry>() {
            @Override
            public void onSuccess(VerifyCodeEntiry t) {
                handleVerifyCodeResponse(t);
            }
            @Override
            public void onError(Request request, Exception e,int errorCode) {
                // On failure the loading view shows an error with a retry, and tapping it reruns
                // this whole check.
                loadingView.showFailed(true, "数据请求失败");
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isAllowOpenImageVerify();
                    }
                });
            }
            // A flag of 1 shows the captcha row, makes the image refresh on tap and loads the
            // first image; any other value hides the row. If reading the response throws, for
            // example on missing data, the exception is printed and the loading view is not
            // dismissed.
            public void handleVerifyCodeResponse(VerifyCodeEntiry response) {
                super.onSuccess(response);
                try {
                    imageVerifyOpen = response.getData().getOpen();
                    if (imageVerifyOpen == 1) {
                        rl_check.setVisibility(View.VISIBLE);
                        imv_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                refreshImageCode();
                            }
                        });
                        refreshImageCode();
                    } else {
                        rl_check.setVisibility(View.GONE);
                    }

                    loadingView.dismissLoadingView();
                } catch (Exception exception) {
                    exception.printStackTrace();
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


        });
    }
    /**
     * 图形校验，请求图形
     */
    private void refreshImageCode() {
        // Clearing the field fires the captcha watcher, which drops the get-code link back to
        // state 1 and recomputes the login button, so a code typed for an old image is not carried
        // over.
        et_check.setText("");
        ImageLoader.getInstance().displayImage(imv_check, ApiPaths.buildUrl(ApiPaths.userAuthcodePath));
    }
    /**
     * 处理数据初始化
     */
    private void initViews() {
        // This runs after setListeners on purpose. View.setOnClickListener makes a view clickable,
        // so calling setClickable(false) first would be undone by it.
        btn_login.setClickable(false);
        DensityUtil.isTrue(R.string.has_qq);
        DensityUtil.isTrue(R.string.has_weixin);
        DensityUtil.isTrue(R.string.has_weibo);

        // Two spinner dialogs are made: smsDialog covers a code request and loginDialog covers a
        // login attempt.
        smsDialog = new ProgressDialog(this);
        smsDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        smsDialog.setMessage(getString(R.string.sending));
        loginDialog = new ProgressDialog(this);
        loginDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loginDialog.setMessage("正在登录");
        // This one client is reused for every SMS code request.
        smsRequest = new ApiClient<>();
        // State 1 leaves the link clickable with the default get-code text.
        setSmsButtonState(1);
    }
    private void setListeners() {
        tv_regist.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        rl_finish.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tv_password_login.setOnClickListener(this);
        tv_get_message.setOnClickListener(this);
        // With the captcha off, a non-empty number gives state 2 and an empty one gives state 1.
        // With it on, state 2 also needs exactly four characters in the captcha field, untrimmed.
        // For example, phone "138" with captcha "ab1" gives state 1, and typing a fourth captcha
        // character gives state 2. States 1 and 2 both keep the link clickable, so the empty
        // checks in onClick are what block a request.
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (imageVerifyOpen == 0) {
                    if (!StringUtils.isEmpty(s.toString())) {
                        setSmsButtonState(2);
                    } else {
                        setSmsButtonState(1);
                    }
                } else {
                    if (!StringUtils.isEmpty(s.toString())
                            && et_check.getText().toString().length() == 4) {
                        setSmsButtonState(2);
                    } else {
                        setSmsButtonState(1);
                    }
                }
                updateLoginButton();
            }
        });
        // This watcher does not look at imageVerifyOpen and trims before counting. So " abc"
        // counts as 3 here, but as 4 in the phone watcher and updateLoginButton.
        et_check.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() == 4 && !StringUtils.isEmpty(et_phone.getText().toString())) {
                    setSmsButtonState(2);
                } else {
                    setSmsButtonState(1);
                }
                updateLoginButton();
            }
        });
        // The SMS code field only affects the login button, not the get-code link.
        et_check_sms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
            }
        });
        // Each field's divider switches between the selected and unselected colour resources as
        // the field gains or loses focus.
        et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    phoneDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    phoneDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });
        et_check.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    picCodeDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    picCodeDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });
        et_check_sms.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    smsCodeDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    smsCodeDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });

    }
    /**
     * 更新登陆按钮状态
     */
    private void updateLoginButton() {
        String username = "" + et_phone.getText().toString();
        String password = "" + et_check.getText().toString();
        String sms = "" + et_check_sms.getText().toString();
        // With the captcha off, clicks are allowed when the phone and SMS fields are both
        // non-empty. With it on, the captcha text must also be exactly 4 characters long,
        // untrimmed: phone "138", code "1234" and captcha "abc" stay unclickable until a fourth
        // captcha character is typed.
        if (imageVerifyOpen == 0) {
            if (!StringUtils.isEmpty(username) && !StringUtils.isEmpty(sms)) {
                btn_login.setClickable(true);
            } else {
                btn_login.setClickable(false);
            }
        } else {
            if (!StringUtils.isEmpty(username) && !StringUtils.isEmpty(sms) && password.length() == 4) {
                btn_login.setClickable(true);
            } else {
                btn_login.setClickable(false);
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_regist:
                // Registration opens a separate phone-verification screen; this screen stays open
                // underneath.
                Intent intent = new Intent(context2, RegistIdentifyPhoneActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_country_name:
                Intent selectCountryIntent = new Intent(LoginSmsActivity.this, SelectCountryActivity.class);
                startActivity(selectCountryIntent);
                break;
            case R.id.tv_forget:
                ForgetPwdNavigator.open(this);
                break;
            case R.id.btn_login:
                attemptLogin();
                break;
            case R.id.tv_password_login: {
                // Switches to password login with check_login set to false and finishes this
                // screen, so back does not return here.
                startActivity(new Intent(this, LoginActivity.class).putExtra("check_login", false));
                finish();
                break;
            }
            // These are quick toasts for empty input only. The captcha is checked only when the
            // flag is exactly 1, and requestSmsCode then runs the full format validation.
            case R.id.tv_get_message:
                if (StringUtils.isEmpty(et_phone.getText().toString())) {
                    Toast.makeText(activity, "请填写手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (imageVerifyOpen == 1 && StringUtils.isEmpty(et_check.getText().toString())) {
                    Toast.makeText(activity, "请先输入图片验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                requestSmsCode();
                break;
        }
    }
    private void attemptLogin() {
        String phoneNumber;
        // With the national option on, the sent number is the prefix, a space and the trimmed
        // number, so prefix "P" and number "123" give "P 123". Otherwise only the trimmed number
        // is sent.
        if (AppSettingManager.getInstance().getOpenNational() == 1) {
            phoneNumber = tv_phone.getText().toString().trim() + " " + et_phone.getText().toString().trim();
        } else {
            phoneNumber = et_phone.getText().toString().trim();
        }
        AppSettingManager.getInstance().loadSettings();
        // The format check uses the prefix shown in tv_phone when the national option is on and
        // DEFAULT_PREFIX otherwise. AccountType 0 picks the mobile warning text and any other type
        // picks the mail text.
        if (AppSettingManager.getInstance().getOpenNational() == 1) {
            if (!PhoneValidator.isValid(tv_phone.getText().toString().trim(), et_phone.getText().toString())) {
                if (AccountType.getType() == 0) {
                    warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
                } else {
                    warningView.showWarning(getResources().getString(R.string.mail_num_no_full));
                }
                return;
            }
        } else {
            if (!PhoneValidator.isValid(PhoneValidator.DEFAULT_PREFIX, et_phone.getText().toString())) {
                if (AccountType.getType() == 0) {
                    warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
                } else {
                    warningView.showWarning(getResources().getString(R.string.mail_num_no_full));
                }
                return;
            }
        }
        // The SMS code is sent exactly as typed, without trimming.
        final String verifyCode = et_check_sms.getText().toString();
        if (StringUtils.isEmpty(phoneNumber)) {
            warningView.showWarning("手机号不能为空！");
            return;
        } else if (StringUtils.isEmpty(verifyCode)) {
            warningView.showWarning("验证码不能为空！");
            return;
        }
        // A true result from the account-limit check ends the attempt before any request is sent.
        if (AccountManager.isPhoneOverAccountLimit(context2, phoneNumber))
            return;


        // The inputs are locked and the dialog is shown until the request fails, returns a
        // non-zero ret, or the session is saved. The SMS field and login button are not among the
        // locked views.
        setInputsEnabled(false);
        loginDialog.show();
        requestSmsLogin(phoneNumber, verifyCode);


    }
    private void requestSmsLogin(final String phone, String verifyCode) {
        // Each attempt uses its own client, unlike the shared smsRequest.
        ApiClient<UsersEntity> loginRequest = new ApiClient<>();
        loginRequest.loginBySms(phone, verifyCode, new ResponseCallback<UsersEntity>() {
            @Override
            public void onSuccess(UsersEntity t) {
                handleLoginResponse(t);
            }

            @Override
            public void onError(Request request, Exception e,int errorCode) {
                // On error the inputs are unlocked and the dialog is closed, so the user can
                // retry.
                setInputsEnabled(true);
                loginDialog.dismiss();
            }


            public void handleLoginResponse(final UsersEntity entity) {
                super.onSuccess(entity);
                // A ret of 0 means success. A null entity or any other ret closes the dialog and
                // unlocks the inputs without saving anything.
                if ((entity != null) && (entity.getRet() == 0)) {
                    // Saving is posted one second later on the login button's message queue while
                    // the dialog stays visible.
                    btn_login.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 已有登录用户时先退出，再保存新的登录信息
                            if (AccountStore.getInstance().isLoggedIn()) {
                                // The logout success and failure paths do the same thing, so the
                                // new session is stored even if logging out the old account fails.
                                AccountManager.logout(new AccountManager.LogoutCallback() {
                                    @Override
                                    public void onStart() {

                                    }


                                    @Override
                                    public void onSuccess() {
                                        // The phone is recorded against the returned user data
                                        // before the session is saved. The screen is left before
                                        // its dialog is closed.
                                        AccountManager.recordPhoneLogin(entity.getData(), phone);
                                        AccountManager.saveUserSession(entity);
                                        navigateAfterLogin();
                                        loginDialog.dismiss();
                                    }

                                    @Override
                                    public void onFailure(String error) {

                                        AccountManager.recordPhoneLogin(entity.getData(), phone);
                                        AccountManager.saveUserSession(entity);
                                        navigateAfterLogin();
                                        loginDialog.dismiss();
                                    }
                                });

                            } else {
                                AccountManager.recordPhoneLogin(entity.getData(), phone);
                                AccountManager.saveUserSession(entity);
                                navigateAfterLogin();
                                loginDialog.dismiss();
                            }
                        }
                    }, 1000);
                } else {
                    loginDialog.dismiss();
                    setInputsEnabled(true);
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
        });
    }
    private void navigateAfterLogin() {
        // MainTabActivity is started only if it is not already running; in either case this screen
        // is finished.
        if ((!UserSession.getInstance().isMainTabRunning())) {
            Intent intent = new Intent(this, MainTabActivity.class);
            startActivity(intent);
        }
        activity.finish();
    }
    private void requestSmsCode() {
        // This repeats attemptLogin's number building and format checks, so a code is only sent
        // for a number that login would also accept.
        AppSettingManager.getInstance().loadSettings();
        String phoneNumber;
        if (AppSettingManager.getInstance().getOpenNational() == 1) {
            phoneNumber = tv_phone.getText().toString().trim() + " " + et_phone.getText().toString().trim();

            if (!PhoneValidator.isValid(tv_phone.getText().toString().trim(), et_phone.getText().toString())) {
                if (AccountType.getType() == 0) {
                    warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
                } else {
                    warningView.showWarning(getResources().getString(R.string.mail_num_no_full));
                }
                return;
            }
        } else {
            phoneNumber = et_phone.getText().toString().trim();
            if (!PhoneValidator.isValid(PhoneValidator.DEFAULT_PREFIX, et_phone.getText().toString())) {
                if (AccountType.getType() == 0) {
                    warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
                } else {
                    warningView.showWarning(getResources().getString(R.string.mail_num_no_full));
                }
                return;
            }
        }
        // With the captcha off, the value stays null and sendSmsCode receives null.
        String verifyCode = null;
        if (imageVerifyOpen == 1) {
            verifyCode = et_check.getText().toString();
            if (StringUtils.isEmpty(verifyCode)) {
                warningView.showWarning(getResources().getString(R.string.check_verify_code));
                return;
            }
        }
        // The dialog is closed in onAfter rather than onSuccess; onError itself does nothing here.
        smsDialog.show();
        // Clearing any earlier SMS code fires its watcher, which makes the login button
        // unclickable again until a new code is typed.
        et_check_sms.setText("");
        smsRequest.sendSmsCode(phoneNumber, verifyCode, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity t) {
                handleSmsResponse(t);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                smsDialog.dismiss();
            }

            @Override
            public void onError(Request request, Exception e,int errorCode) {

            }

            public void handleSmsResponse(SimpleReplyEntity response) {
                super.onSuccess(response);
                try {
                    // A ret of 0 starts the countdown through state 3. Any other ret loads a new
                    // captcha image and clears the captcha field, which puts the link back in
                    // state 1.
                    if (response.getRet() == 0) {
                        setSmsButtonState(3);
                    } else {
                        refreshImageCode();
                        et_check.setText("");
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    // 获取短信验证码按钮，1、2为可点击状态，3为倒计时状态
    private void setSmsButtonState(int state) {
        // The whole method does nothing while a countdown is running, and unknown state values do
        // nothing too. State 3 is the only path that starts a countdown.
        if (countDownTimer == null) {
            switch (state) {
                case 1: {
                    tv_get_message.setClickable(true);//true,设置可点击 false,设置不可点击
                    tv_get_message.setTextColor(Color.parseColor("#507daf"));
                    tv_get_message.setText(R.string.get_sms_code);
                    break;
                }
                case 2: {
                    tv_get_message.setClickable(true);
                    tv_get_message.setTextColor(Color.parseColor("#507DAF"));
                    tv_get_message.setText(R.string.get_sms_code);
                    break;
                }
                case 3: {
                    tv_get_message.setClickable(false);
                    tv_get_message.setTextColor(Color.parseColor("#507daf"));
                    tv_get_message.setText("90秒后重获");
                    startCountdown();
                    break;
                }
            }

        }
    }
    private void startCountdown() {
        // Runs 90,000 ms with 1,000 ms ticks, and each tick shows the whole seconds left. For
        // example, 45,300 ms remaining shows 45 because of integer division.
        countDownTimer = new CountDownTimer(90 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_get_message.setText(millisUntilFinished / 1000 + "秒后重获");
            }

            @Override
            public void onFinish() {
                // The field is cleared first because setSmsButtonState ignores calls while a
                // countdown exists; in the other order, the link would stay stuck on the countdown
                // text.
                countDownTimer = null;
                setSmsButtonState(2);
            }
        };
        countDownTimer.start();
    }
    /**
     * Only the phone and captcha fields and the register and forget links are toggled; exceptions
     * are printed and swallowed.
     */
    private void setInputsEnabled(boolean enabled) {
        try {
            if (enabled) {
                et_phone.setEnabled(true);
                tv_regist.setEnabled(true);
                tv_forget.setEnabled(true);
                et_check.setEnabled(true);
            } else {
                et_phone.setEnabled(false);
                et_check.setEnabled(false);
                tv_regist.setEnabled(false);
                tv_forget.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made during setup: the settings listener and the event bus.
        AppSettingManager.getInstance().removeListener(this);
        MyApplication.getBus().unregister(this);
        if (refreshTask != null) {
            refreshTask.cancel();
        }
        ActivityObserver.getInstance().detach(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (refreshTask != null) {
            refreshTask.cancel();
        }
        // Attaches to the observer on each resume; detach runs both during setup and on destroy.
        ActivityObserver.getInstance().attach(this);
    }
    @Override
    public void onBackPressed() {
        // Back finishes the screen directly instead of using the default back handling.
        finish();
    }


    @Override
    public void onBaseSettingSucceed(boolean success) {
        // The listener is removed first so that later settings callbacks do not rerun this setup.
        // On success the country row is set up before the captcha check, which is the step that
        // dismisses the loading view.
        AppSettingManager.getInstance().removeListener(this);
        if (success) {
            initNationalPhone();
            isAllowOpenImageVerify();
        } else {
            loadingView.showFailed(true, "数据请求失败");
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry only re-registers this screen as a listener, so setup resumes on
                    // the next settings callback.
                    AppSettingManager.getInstance().addListener(LoginSmsActivity.this);
                }
            });
        }
    }
}
