/*
 * Runs the password reset flow: the user gets an SMS verification code, optionally gated by an
 * image code, and then sets a new password. On start the screen asks the server whether the image
 * code is required and stores the answer in picCodeOpen, which then decides whether sending a code
 * needs the image text. The code button calls sendVerifyCode, which on success starts a 90-second
 * lockout through setSendCodeState. The next button checks the inputs and calls submitNewPassword.
 * A successful reset clears the local session and shows a dialog that sends the user to the main
 * tab with a login request.
 */
package com.galteno.forum.activity.Setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.umeng.message.UTrack;
import com.wangjing.dbhelper.DaoManager;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.utilslibrary.ActivityTracker;
import com.galteno.forum.MainTabActivity;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.base.ImageLoader;
import com.galteno.forum.entity.BaseResultEntity;
import com.galteno.forum.entity.login.VerifyCodeEntiry;
import com.galteno.forum.event.LoginOutEvent;
import com.galteno.forum.js.system.SystemCookieUtil;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.host.ApiPaths;
import com.galteno.forum.api.AccountApiClient;
import com.galteno.forum.api.ApiClient;
import com.galteno.forum.util.AccountType;
import com.galteno.forum.util.AppSettingManager;
import com.galteno.forum.util.PushAliasManager;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.wedgit.ConfirmDialog2;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = FindPasswordActivity.class.getSimpleName();
    private Toolbar toolbar;
    /**
     * 0 means the image code is not required. It is overwritten from the server's open value in
     * handleVerifyCode, and it stays 0 if that check fails or returns no data. onClick treats
     * every non-zero value as requiring typed image text.
     */
    private int picCodeOpen = 0;
    private LinearLayout llPicCode;
    private LinearLayout llChangePic;
    private EditText etPicCode;
    private EditText etVerifyCode;
    private EditText etPasswordNew;
    private EditText etPasswordAgain;
    private ImageView ivPicCode;
    private Button btnNext;
    private Button btnCode;

    private InputMethodManager inputMethodManager;
    private ProgressDialog progressDialog;
    /**
     * Non-null only while the resend countdown runs. setSendCodeState ignores every state change
     * while it is set, and onDestroy cancels it.
     */
    private CountDownTimer countDownTimer;

    /**
     * Created lazily and kept, so retries from the failure overlay reuse the same client.
     */
    private ApiClient<VerifyCodeEntiry> verifyCodeRequest;

    @Override
    protected void initPreOnCreate() {

    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_find_password);
        // 设置可以滑动返回。
        setSlidrCanBack();
        // Must run before the toolbar inset and setListeners lines, which dereference the fields
        // it fills.
        findViews();

        toolbar.setContentInsetsAbsolute(0, 0);

        setListeners();

        // Until this check succeeds, picCodeOpen stays 0, so sending a code would not ask for
        // image text.
        checkImageVerifyOpen();
    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        llPicCode = (LinearLayout) findViewById(R.id.ll_pic_code);
        llChangePic = (LinearLayout) findViewById(R.id.ll_change_pic);
        etPicCode = (EditText) findViewById(R.id.et_pic_code);
        etVerifyCode = (EditText) findViewById(R.id.et_verify_code);
        etPasswordNew = (EditText) findViewById(R.id.et_password_new);
        etPasswordAgain = (EditText) findViewById(R.id.et_password_again);
        ivPicCode = (ImageView) findViewById(R.id.iv_pic_code);
        btnNext = (Button) findViewById(R.id.btn_next);
        btnCode = (Button) findViewById(R.id.btn_code);
    }

    private void setListeners() {
        btnNext.setOnClickListener(this);
        btnCode.setOnClickListener(this);
        llChangePic.setOnClickListener(this);

        etPicCode.addTextChangedListener(textWatcher);
        etVerifyCode.addTextChangedListener(textWatcher);
        etPasswordNew.addTextChangedListener(textWatcher);
        etPasswordAgain.addTextChangedListener(textWatcher);
        toolbar.setOnTouchListener(touchListener);
    }

    private void checkImageVerifyOpen() {
        // loadingView comes from the base class, and every use in this screen is null-checked, so
        // the request still runs when there is no overlay.
        if (loadingView != null) {
            loadingView.showLoading();
        }
        if (verifyCodeRequest == null) {
            verifyCodeRequest = new ApiClient<>();
        }
        // The network result comes back through onSuccess, which hands it to handleVerifyCode.
        // Transport failures go to onError, which shows the failure state with a retry.
        verifyCodeRequest.checkImageVerifyOpen(new ResponseCallback<VerifyCodeEntiry>() {
            @Override
            public void onSuccess(VerifyCodeEntiry verifyCodeEntiry) {
                handleVerifyCode(verifyCodeEntiry);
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
                try {
                    if (loadingView != null) {
                        loadingView.showFailed(code);
                        // Tapping the failed overlay runs the whole check again, including showing
                        // the loading state again.
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                checkImageVerifyOpen();
                            }
                        });
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            // A non-zero ret is shown as a failure with the same retry as a network error. With
            // ret 0 the overlay is removed and the open flag is read. If data is null, picCodeOpen
            // and the image row are left untouched.
            public void handleVerifyCode(final VerifyCodeEntiry entity) {
                super.onSuccess(entity);
                if (entity.getRet() != 0) {
                    // 有遮罩层 点击就有效
                    if (loadingView != null) {
                        loadingView.showFailed(false, entity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                checkImageVerifyOpen();
                            }
                        });
                    }
                } else {
                    // 去除遮罩
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }

                    if (entity.getData() != null) {
                        picCodeOpen = entity.getData().getOpen();
                        // Only the value 1 loads the image. Any other value hides the image row.
                        if (picCodeOpen == 1) {
                            //显示图片验证码
                            showPicCode();
                        } else {
                            llPicCode.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    private void showPicCode() {
        // Reloads the image from the auth-code path. It runs on first display, after each
        // successful send and on the refresh tap, so the picture is replaced each time.
        ImageLoader.getInstance().displayImage(ivPicCode, ApiPaths.buildUrl(ApiPaths.userAuthcodePath));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // The image code is read but not validated here; an empty string is passed through
                // to the reset call.
                String picCode = etPicCode.getText().toString();
                String verifyCode = etVerifyCode.getText().toString();
                // The checks run in order, and the first failure shows a toast and stops: empty
                // verification code, then either password field empty, then the two passwords
                // differing, then StringUtils.isValidPassword.
                if (TextUtils.isEmpty(verifyCode)) {
                    Toast.makeText(context, "请填写验证码", Toast.LENGTH_SHORT).show();
                    return;
                }

                String password = etPasswordNew.getText().toString();
                if (TextUtils.isEmpty(password) || TextUtils.isEmpty(etPasswordAgain.getText().toString())) {
                    Toast.makeText(context, "请填写密码", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Example: "abc123" typed against "abc124" shows the mismatch toast, and no
                // request is sent.
                if (!password.equals(etPasswordAgain.getText().toString())) {
                    Toast.makeText(context, "输入密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!StringUtils.isValidPassword(password)) {
                    Toast.makeText(context, "密码输入在6位到16位之间", Toast.LENGTH_SHORT).show();
                    return;
                }

                submitNewPassword(picCode, verifyCode, password);
                break;

            case R.id.btn_code:
                // 获取验证码
                if (picCodeOpen == 0) {
                    // When the image code is off, an empty string is sent as the image code.
                    sendVerifyCode("");
                } else {
                    String picCode1 = etPicCode.getText().toString();
                    if (TextUtils.isEmpty(picCode1)) {
                        Toast.makeText(context, "请先填写图形验证码", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        sendVerifyCode(picCode1);
                    }
                }
                break;

            case R.id.ll_change_pic:
                // 刷新图形验证码
                showPicCode();
                // Clears the typed text because it belonged to the image that was just replaced.
                etPicCode.setText("");
                break;

        }
    }

    /**
     * Shared by submitNewPassword and sendVerifyCode; whichever of them runs first creates it.
     */
    private AccountApiClient<BaseResultEntity> resetRequest;

    /**
     * Shows the progress dialog, which is dismissed in both onError and handleResetResult. When
     * ret is non-zero, only the dialog is closed and nothing else happens.
     */
    private void submitNewPassword(String picCode, String verifyCode, String password) {
        if (resetRequest == null) {
            resetRequest = new AccountApiClient<>();
        }
        if (progressDialog == null) {
            // The same dialog object is reused by sendVerifyCode, so the message is set again on
            // each call.
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage("正在提交中。。。");
        progressDialog.show();
        resetRequest.resetPassword(picCode, verifyCode, password, new ResponseCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity baseResultEntity) {
                handleResetResult(baseResultEntity);
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                progressDialog.dismiss();
            }

            public void handleResetResult(final BaseResultEntity entity) {
                super.onSuccess(entity);
                progressDialog.dismiss();
                if (entity.getRet() == 0) {
                    // Local logout happens before the dialog appears, so the session is already
                    // cleared even if the user never taps OK.
                    onPasswordResetSuccess();
                    ConfirmDialog2 dialog = new ConfirmDialog2(context);
                    // Not cancellable, so the OK button is the only way out. It starts
                    // MainTabActivity with should_login set to true, but this activity itself is
                    // not finished here.
                    dialog.setCancelable(false);
                    dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(FindPasswordActivity.this, MainTabActivity.class);
                            intent.putExtra("should_login", true);
                            startActivity(intent);
                        }
                    });
                    dialog.showInfo("", "修改登录密码成功之后,需要重新登录哟~", "确定");
                }
            }
        });
    }

    /**
     * 重置密码成功,下线
     */
    private void onPasswordResetSuccess() {
        // Cleanup runs only when the user data table holds at least one row; with zero rows
        // nothing is cleared.
        int size = DaoManager.getUserDataDao().loadAll().size();
        if (size > 0) {
            // 移除Cookie
            SystemCookieUtil.removeCookie();
            //解绑友盟推送别名
            try {
                // The push alias removed is the current uid turned into a string. A failed removal
                // is only logged, and any exception is swallowed so that the session clearing
                // below still runs.
                PushAliasManager.getPushAgent(ActivityTracker.getContext()).deleteAlias("" + UserSession.getInstance().getUid(),
                        "kUMessageAliasTypeUserId", new UTrack.ICallBack() {
                            @Override
                            public void onMessage(boolean isSuccess, String message) {
                                if (!isSuccess && message != null) {
                                    Log.e(TAG, "removeAlias--->" + message);
                                }
                            }
                        });
            } catch (Exception e) {
            }
            // 清除用户登录状态
            UserSession.getInstance().clearUserData();
            // The remaining steps run in this order: persisted login state, the cached parent
            // forum list, a LoginOutEvent on the bus, and then the cached tags.
            AppSettingManager.getInstance().clearLoginState();
            MyApplication.getParentForumsList().clear();
            MyApplication.getBus().post(new LoginOutEvent());
            MyApplication.mTags.clear();
        }
    }

    /**
     * Only afterTextChanged does anything. Each edit in any of the four fields re-evaluates the
     * next button.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(final Editable editable) {
            updateNextButtonState();
        }
    };

    /**
     * Chooses the endpoint by AccountType.getType(): 0 calls sendVerifyCode, and any other value
     * calls sendOtherVerifyCode. Both receive 3 and the image code, and both handle results the
     * same way.
     */
    private void sendVerifyCode(String picCode) {
        if (resetRequest == null) {
            resetRequest = new AccountApiClient<>();
        }
        if (progressDialog == null) {
            // Whether the dialog is built here with this theme argument or in submitNewPassword
            // depends on which of the two runs first.
            progressDialog = new ProgressDialog(context, 0);
        }
        progressDialog.setMessage(getString(R.string.sending));
        progressDialog.show();

        if (AccountType.getType() == 0) {
            resetRequest.sendVerifyCode(3, picCode, new ResponseCallback<BaseResultEntity>() {
                @Override
                public void onSuccess(BaseResultEntity entity) {
                    handleSendResult(entity);
                }

                @Override
                public void onError(Request request, Exception e, int code) {
                    Toast.makeText(context, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    // The dialog is dismissed in onAfter, so neither the success handler nor the
                    // error handler closes it itself.
                    progressDialog.dismiss();
                }

                public void handleSendResult(BaseResultEntity entity) {
                    super.onSuccess(entity);
                    // With ret 0 the old code text is cleared, the button is locked into the
                    // countdown, and the image is reloaded. A non-zero ret changes nothing on
                    // screen.
                    if (entity.getRet() == 0) {
                        etVerifyCode.setText("");
                        setSendCodeState(3);
                        showPicCode();
                    }
                }
            });
        } else {
            resetRequest.sendOtherVerifyCode(3, picCode, new ResponseCallback<BaseResultEntity>() {
                @Override
                public void onSuccess(BaseResultEntity entity) {
                    handleSendResult(entity);
                }

                @Override
                public void onError(Request request, Exception e, int code) {
                    Toast.makeText(context, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();
                }

                public void handleSendResult(BaseResultEntity entity) {
                    super.onSuccess(entity);
                    if (entity.getRet() == 0) {
                        etVerifyCode.setText("");
                        setSendCodeState(3);
                        showPicCode();
                    }
                }
            });
        }
    }

    private void startCountDown() {
        // Runs for 90 s and ticks every second. The label shows whole seconds left by integer
        // division, for example 45,700 ms is shown as "45S".
        countDownTimer = new CountDownTimer(90 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnCode.setText(String.format("%dS后重新获取", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Must be cleared before setSendCodeState(2); otherwise its null guard would skip
                // the change and the button would stay disabled.
                countDownTimer = null;
                setSendCodeState(2);
            }
        };
        countDownTimer.start();
    }

    /**
     * State 2 shows an orange, clickable button. States 1 and 3 grey it out and make it
     * unclickable, and state 3 also shows "90S" and starts the timer. While a timer exists the
     * whole switch is skipped, so a second state 3 cannot start another timer.
     */
    private void setSendCodeState(int state) {
        if (countDownTimer == null) {
            switch (state) {
                case 1:
                    btnCode.setBackgroundResource(R.drawable.corner_ddd_hollow);
                    btnCode.setTextColor(getResources().getColor(R.color.color_999999));
                    btnCode.setClickable(false);
                    btnCode.setText(R.string.get_sms_code);
                    break;
                case 2:
                    btnCode.setBackgroundResource(R.drawable.corner_orange_hollow);
                    btnCode.setTextColor(getResources().getColor(R.color.color_ff6633));
                    btnCode.setClickable(true);
                    btnCode.setText(R.string.get_sms_code);
                    break;
                case 3:     // 发送
                    btnCode.setBackgroundResource(R.drawable.corner_ddd_hollow);
                    btnCode.setTextColor(getResources().getColor(R.color.color_999999));
                    btnCode.setClickable(false);
                    btnCode.setText(String.format("%dS后重新获取", 90));
                    startCountDown();
                    break;
            }
        }
    }

    // 下一步按钮的状态
    private void updateNextButtonState() {
        // The image code field is not part of this check; only the verification code and the two
        // password fields are.
        if (TextUtils.isEmpty(etVerifyCode.getText()) || TextUtils.isEmpty(etPasswordNew.getText()) || TextUtils.isEmpty(etPasswordAgain.getText())) {
            btnNext.setBackgroundResource(R.drawable.corner_gray);
            btnNext.setEnabled(false);
        } else {
            btnNext.setBackgroundResource(R.drawable.corner_orange);
            btnNext.setEnabled(true);
        }
    }

    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Any press on the toolbar hides the soft keyboard for the focused view. Returning
            // false lets the toolbar still handle the touch.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (getCurrentFocus() != null
                        && getCurrentFocus().getWindowToken() != null) {
                    if (inputMethodManager == null) {
                        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    }
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            return false;
        }
    };

    @Override
    public void onBackPressed() {
        // Finishes directly instead of running the inherited back behaviour.
        finish();
    }

    public void backClick(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks and onFinish from touching the button after the activity
        // is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
