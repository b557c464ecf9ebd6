/*
 * Drives password login. initData binds the views, prefills the account and wires the login,
 * forgot-password, register and SMS-login links. A login tap runs attemptLogin, which validates
 * input, checks the account limit, locks the button behind a modal progress dialog and calls the
 * login API. A good reply goes to saveLogin, which signs out any current user before recording the
 * account and saving the session. The reply handlers and saveLogin call finishAttempt, which
 * unlocks the button and closes the dialog.
 */
package com.galteno.forum.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.wangjing.dbhelper.model.UserLoginEntity;
import com.wangjing.dbhelper.session.UserSession;
import com.galteno.forum.R;
import com.galteno.forum.activity.login.LoginSmsActivity;
import com.galteno.forum.activity.login.RegistIdentifyPhoneActivity;
import com.galteno.forum.api.ApiClient;
import com.galteno.forum.base.BaseFragment;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.UsersEntity;
import com.galteno.forum.util.AccountManager;
import com.galteno.forum.util.ForgetPwdNavigator;
import com.galteno.forum.util.StringUtils;

import java.util.List;

/**
 * 账号密码登录。参数：fill_account（是否填入最近登录的账号）、username（指定要填入的账号）。
 * 登录成功后保存会话并发出 LoginEvent，登录页收到后关闭。
 */
public class LoginFragment extends BaseFragment {

    private EditText usernameEdit;
    private EditText passwordEdit;
    private Button loginButton;
    private ProgressDialog progressDialog;

    /**
     * Arguments may be null; fillAccount then treats fill_account as true and looks for a stored
     * account.
     */
    public static LoginFragment newInstance(Bundle args) {
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initData() {
        View content = getContentView();
        usernameEdit = (EditText) content.findViewById(R.id.et_username);
        passwordEdit = (EditText) content.findViewById(R.id.et_password);
        loginButton = (Button) content.findViewById(R.id.btn_login);
        TextView forgetView = (TextView) content.findViewById(R.id.tv_forget);
        TextView registView = (TextView) content.findViewById(R.id.tv_regist);
        TextView smsLoginView = (TextView) content.findViewById(R.id.tv_sms_login);

        fillAccount();
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });
        forgetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForgetPwdNavigator.open(getActivity());
            }
        });
        registView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, RegistIdentifyPhoneActivity.class));
            }
        });
        smsLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, LoginSmsActivity.class));
            }
        });
    }

    /** 填入指定账号，或（fill_account 为 true 时）最近一次登录的账号 */
    private void fillAccount() {
        Bundle args = getArguments();
        // An explicit username argument wins; the stored-account lookup runs only when it is null
        // or empty.
        String username = args == null ? null : args.getString("username");
        // Missing arguments or a missing key both count as true, so only an explicit false turns
        // the prefill off.
        boolean fill = args == null || args.getBoolean("fill_account", true);
        if (StringUtils.isEmpty(username) && fill) {
            UserLoginEntity latest = null;
            List<UserLoginEntity> logins = AccountManager.getAllLogins();
            for (UserLoginEntity login : logins) {
                // Keeps the entry with loginType 1 and the greatest loginTime. For example,
                // entries (type 1, t=100, a), (type 2, t=200, b) and (type 1, t=150, c) give c,
                // because b is skipped for its type. On equal times the earlier entry stays, since
                // the test is strictly greater.
                if (login.getLoginType() == 1 && (latest == null || login.getLoginTime() > latest.getLoginTime())) {
                    latest = login;
                }
            }
            if (latest != null) {
                username = latest.getUserName();
            }
        }
        if (!StringUtils.isEmpty(username)) {
            usernameEdit.setText(username);
            // Puts the cursor after the prefilled name and moves focus to the password, the only
            // field left to type.
            usernameEdit.setSelection(username.length());
            passwordEdit.requestFocus();
        }
    }

    private void attemptLogin() {
        // The username is trimmed but the password is not, so leading or trailing spaces in a
        // password are sent as typed.
        final String username = usernameEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString();
        if (StringUtils.isEmpty(username)) {
            Toast.makeText(context, "请输入用户名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isEmpty(password)) {
            Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // 新账号且本机账号数已达上限时（已弹出提示）不再登录
        if (AccountManager.isOverAccountLimit(context, username)) {
            return;
        }
        // Disabled before the request so that repeat taps cannot start a second login;
        // finishAttempt re-enables it.
        loginButton.setEnabled(false);
        showProgress();
        new ApiClient<UsersEntity>().login(username, password, new ResponseCallback<UsersEntity>() {
            @Override
            public void onSuccess(UsersEntity response) {
                // Both checks are needed: a ret of 0 without data would otherwise hand saveLogin a
                // null payload to record.
                if (response.getRet() == 0 && response.getData() != null) {
                    saveLogin(response, password);
                } else {
                    finishAttempt();
                    Toast.makeText(context, StringUtils.isEmpty(response.getText()) ? "登录失败" : response.getText(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Request request, Exception e, int httpCode) {
                // The base handling runs first; then the button and dialog are restored before the
                // generic network error is shown.
                super.onError(request, e, httpCode);
                finishAttempt();
                Toast.makeText(context, R.string.http_request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** 已登录其他账号时先下线，再保存新账号的会话 */
    private void saveLogin(final UsersEntity response, final String password) {
        // With no current user, the account is recorded and saved straight away. The dialog is
        // closed first so it is not left showing if the saved session leads the page to close.
        if (!UserSession.getInstance().isLogin()) {
            finishAttempt();
            AccountManager.recordPasswordLogin(response.getData(), password);
            AccountManager.saveUserSession(response);
            return;
        }
        AccountManager.logout(new AccountManager.LogoutCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
                // Routes success into onFailure, so the new account is saved whether or not
                // signing out the old one succeeded; the message is ignored.
                onFailure(null);
            }

            @Override
            public void onFailure(String message) {
                finishAttempt();
                AccountManager.recordPasswordLogin(response.getData(), password);
                AccountManager.saveUserSession(response);
            }
        });
    }

    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在登录...");
            // Created once and reused. It cannot be cancelled, so the user cannot dismiss it while
            // the request is running.
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void finishAttempt() {
        // The null checks allow this to be called from onDestroy even if initData never bound the
        // button or no dialog was created.
        if (loginButton != null) {
            loginButton.setEnabled(true);
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Closes a still-showing dialog before the fragment goes away, so the dialog does not
        // outlive its window.
        finishAttempt();
        super.onDestroy();
    }
}
