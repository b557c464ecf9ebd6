/*
 * Lets a signed-in user change their password, then ends their session so they must log in again.
 * The three password fields share one text watcher, which turns the submit button on only while
 * every field is non-empty. A click runs the checks in a fixed order and stops at the first
 * failure, showing a warning. If all pass, it sends the old and new password through the account
 * API client, with a progress dialog up. When the server returns ret 0, it updates the stored
 * login record, logs out and shows a dialog that cannot be dismissed. Its OK button reopens the
 * main tab screen with a login flag.
 */
package com.galteno.forum.activity.Setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.greendao.UserLoginEntityDao;
import com.squareup.okhttp.Request;
import com.wangjing.dbhelper.DaoManager;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.dbhelper.model.UserLoginEntity;
import com.galteno.forum.MainTabActivity;
import com.galteno.forum.R;
import com.galteno.forum.api.AccountApiClient;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.BaseResultEntity;
import com.galteno.forum.util.AccountManager;
import com.galteno.forum.util.ForgetPwdNavigator;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.wedgit.Button.VariableStateButton;
import com.galteno.forum.wedgit.ConfirmDialog2;
import com.galteno.forum.wedgit.WarningView;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ChangePasswordActivity";
    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private VariableStateButton nextButton;
    private WarningView warningView;
    private LinearLayout findPasswordLayout;
    /**
     * Created on the first submit and reused for every later one.
     */
    private AccountApiClient<BaseResultEntity> passwordApi;
    /**
     * Created lazily like the client, so repeated submits reuse one dialog whose message is reset
     * each time.
     */
    private ProgressDialog progressDialog;
    private InputMethodManager inputMethodManager;
    /**
     * One shared instance for all three fields, so any edit re-checks the button state. This is
     * also the only path that turns the button back on after a failed check disables it.
     */
    private TextWatcher textWatcher = new TextWatcher() {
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
    };
    // Hides the soft keyboard when the user touches down outside the focused input
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    if (inputMethodManager == null) {
                        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    }
                    inputMethodManager.hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            // Returning false leaves the touch unconsumed, so the touched view still gets its
            // normal handling after the keyboard is hidden.
            return false;
        }
    };

    @Override
    protected void initPreOnCreate() {

    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_password);
        setSlidrCanBack();
        // Views must be bound before setListeners runs, because it attaches listeners to these
        // same fields.
        findViews();

        setListeners();

    }

    /**
     * Each divider is recolored by the focus listener of one input, set up in setListeners.
     */
    View passwordDivider;
    View confirmDivider;
    View confirmAgainDivider;


    private void findViews() {

        passwordDivider = findViewById(R.id.v_password_divider);
        confirmDivider = findViewById(R.id.v_confirm);
        confirmAgainDivider = findViewById(R.id.v_confirm_again);

        oldPasswordInput = (EditText) findViewById(R.id.et_password_old);
        newPasswordInput = (EditText) findViewById(R.id.et_password_new);
        confirmPasswordInput = (EditText) findViewById(R.id.et_password_again);
        warningView = (WarningView) findViewById(R.id.warningview);
        nextButton = (VariableStateButton) findViewById(R.id.btn_next);
        findPasswordLayout = (LinearLayout) findViewById(R.id.ll_find_password);

        // Starts disabled because all fields are empty until the text watcher sees input.
        nextButton.setEnabled(false);

        // The find-password entry is shown only when the navigator reports that the flow is
        // available.
        if (ForgetPwdNavigator.canFindPassword(this)) {
            findPasswordLayout.setVisibility(View.VISIBLE);
        } else {
            findPasswordLayout.setVisibility(View.GONE);
        }


    }

    private void setListeners() {
        nextButton.setOnClickListener(this);
        findPasswordLayout.setOnClickListener(this);

        oldPasswordInput.addTextChangedListener(textWatcher);
        newPasswordInput.addTextChangedListener(textWatcher);
        confirmPasswordInput.addTextChangedListener(textWatcher);


        oldPasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    passwordDivider.setBackgroundResource(R.color.color_divider_selected);
                } else {
                    passwordDivider.setBackgroundResource(R.color.color_divider_unselected);
                }
            }
        });
        // The new-password field drives confirmAgainDivider and the confirm field drives
        // confirmDivider, so the IDs do not pair with the fields by name.
        newPasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    confirmAgainDivider.setBackgroundResource(R.color.color_divider_selected);
                } else {
                    confirmAgainDivider.setBackgroundResource(R.color.color_divider_unselected);
                }
            }
        });
        confirmPasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    confirmDivider.setBackgroundResource(R.color.color_divider_selected);
                } else {
                    confirmDivider.setBackgroundResource(R.color.color_divider_unselected);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // Disabled at once to block repeat taps while checking. After any failed check it
                // stays off until an edit fires the text watcher.
                nextButton.setEnabled(false);
                String oldPassword = oldPasswordInput.getText().toString();
                String newPassword = newPasswordInput.getText().toString();
                String confirmPassword = confirmPasswordInput.getText().toString();

                // The new-password field has no empty check of its own. An empty value matches
                // "[0-9]*" below and gets the style warning.
                if (TextUtils.isEmpty(oldPassword)) {
                    nextButton.setEnabled(false);
                    warningView.showWarning("密码输入不能为空");
                    return;
                }

                if (TextUtils.isEmpty(confirmPassword)) {
                    nextButton.setEnabled(false);
                    warningView.showWarning("密码输入不能为空");
                    return;
                }

                // Rejects a password made only of digits, e.g. "123456", or an empty one.
                if (newPassword.matches("[0-9]*")) {
                    warningView.showWarning(getResources().getString(R.string.password_style_msg));
                    return;
                }

                // Rejects a password made only of letters, e.g. "abcdef". Something like "abc123"
                // passes both style checks.
                if (newPassword.matches("[a-zA-Z]+")) {
                    warningView.showWarning(getResources().getString(R.string.password_style_msg));
                    return;
                }


                // Checked after the style rules, so a letters-only value that also mismatches
                // shows the style warning, not the mismatch one.
                if (!newPassword.equals(confirmPassword)) {
                    nextButton.setEnabled(false);
                    warningView.showWarning("两次密码输入不一致");
                    return;
                }

                if (oldPassword.equals(newPassword)) {
                    nextButton.setEnabled(false);
                    warningView.showWarning("新密码不能和旧密码一致哦");
                    return;
                }

                // The final gate, after all the cheaper equality checks. Its warning is about a
                // length of 6 to 16 characters.
                if(!StringUtils.isValidPassword(newPassword)){
                    nextButton.setEnabled(false);
                    warningView.showWarning("密码输入在6位到16位之间");
                    return;
                }

                submitPasswordChange(oldPassword, newPassword);
                // Re-enabled right after the async request is sent, not when it completes, so the
                // user can tap again while it is in flight.
                nextButton.setEnabled(true);
                break;

            case R.id.ll_find_password:
                // Disabled before leaving for the find-password flow. It comes back on when an
                // edit fires the text watcher.
                nextButton.setEnabled(false);
                ForgetPwdNavigator.open(this);
                break;



        }
    }

    private void submitPasswordChange(final String oldPassword, final String newPassword) {
        if (null == passwordApi) {
            passwordApi = new AccountApiClient<>();
        }

        if (null == progressDialog) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage("正在提交中。。。");
        progressDialog.show();

        // The callback dismisses the progress dialog on both success and error. An error does
        // nothing else, so no message is shown.
        passwordApi.changePassword(oldPassword, newPassword, new ResponseCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity entity) {
                handleResult(entity);
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                progressDialog.dismiss();
            }

            // Success runs through this method. After the base success handling it always closes
            // the progress dialog, then acts only when ret is 0. Any other ret just closes the
            // dialog, with nothing else shown.
            public void handleResult(BaseResultEntity t) {
                super.onSuccess(t);
                progressDialog.dismiss();
                if (t.getRet() == 0) {
                    // Keep the locally stored credentials of the current user in sync
                    UserLoginEntity load = DaoManager.getUserLoginHelper().queryBuilder()
                            .where(UserLoginEntityDao.Properties.Uid.eq(UserSession.getInstance().getUid()))
                            .unique();
                    // Null when no stored record matches the current uid. In that case only the
                    // remote password changes.
                    if (null != load) {
                        load.setUserPassword(newPassword);
                        DaoManager.getUserLoginHelper().save(load);
                    }

                    // Logout is started with empty callbacks, so the dialog below appears without
                    // waiting for it to finish.
                    AccountManager.logout(new AccountManager.LogoutCallback() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                        }
                    });
                    ConfirmDialog2 dialog = new ConfirmDialog2(context);
                    // Not cancelable, so the OK button is the only way out. It routes the user to
                    // MainTabActivity.
                    dialog.setCancelable(false);
                    dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ChangePasswordActivity.this, MainTabActivity.class);
                            // Tells MainTabActivity that the user must sign in again after the
                            // password change.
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
     * Runs on every text change in any of the three fields. It checks only that each field is
     * non-empty; the content rules are enforced at click time.
     */
    private void updateNextButton() {
        if (TextUtils.isEmpty(oldPasswordInput.getText()) || TextUtils.isEmpty(newPasswordInput.getText()) || TextUtils.isEmpty(confirmPasswordInput.getText())) {
            nextButton.setBackgroundResource(R.drawable.corner_gray);
            // An alpha of 153 out of 255 draws the gray background at about 60% opacity.
            nextButton.getBackground().setAlpha(153);
            nextButton.setEnabled(false);
        } else {
            // The orange background is set fresh each time, so the alpha set on the earlier gray
            // drawable does not carry over.
            nextButton.setBackgroundResource(R.drawable.corner_orange);
            nextButton.setEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Just finishes this screen, without confirming or saving partly typed passwords.
        finish();
    }

    /**
     * Public with a View argument so a layout onClick attribute can call it. It does the same as
     * the system back key.
     */
    public void backClick(View view) {
        onBackPressed();
    }
}
