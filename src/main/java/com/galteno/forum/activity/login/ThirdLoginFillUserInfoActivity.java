/*
 * Collects a username and password and sends them to the register API, together with the verified
 * phone number and any third-party login details carried in the intent extras. On success it
 * records the login as password-based or as third-party, depending on whether an open id arrived.
 * It then saves the session, asks the shared activity observer to finish its publish pages, and
 * closes itself. The activity registers with that observer when it is created and unregisters in
 * onDestroy.
 */
package com.galteno.forum.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galteno.forum.R;
import com.galteno.forum.api.ApiClient;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.UsersEntity;
import com.galteno.forum.util.AccountManager;
import com.galteno.forum.util.ActivityObserver;
import com.galteno.forum.util.StringUtils;

/**
 * 注册的最后一步：手机已验证（phone），填写用户名和密码后注册并登录；
 * 从第三方登录进入时（third_login_open_id 等）注册的账号同时绑定该第三方账号
 */
public class ThirdLoginFillUserInfoActivity extends BaseActivity {

    private EditText usernameEdit;
    private EditText passwordEdit;
    /**
     * openId, loginType and unionId are null when the screen is reached without a third-party
     * login; openId alone decides which kind of login is recorded.
     */
    private String openId;
    private String loginType;
    private String unionId;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_third_login_account);
        setSlidrCanBack();
        ActivityObserver.getInstance().addActivity(this);
        openId = getIntent().getStringExtra("third_login_open_id");
        loginType = getIntent().getStringExtra("third_login_type");
        unionId = getIntent().getStringExtra("third_login_unionId");
        ((TextView) findViewById(R.id.tv_title)).setText("设置用户名和密码");
        usernameEdit = (EditText) findViewById(R.id.et_username);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        // A third-party nickname, when present, prefills the username, which can still be edited.
        String nickname = getIntent().getStringExtra("third_login_nickname");
        if (!StringUtils.isEmpty(nickname)) {
            usernameEdit.setText(nickname);
        }
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    private void register() {
        // Only the username is trimmed; the password is sent exactly as typed, so leading or
        // trailing spaces count toward it.
        String username = usernameEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString();
        if (StringUtils.isEmpty(username)) {
            Toast.makeText(context, "请输入用户名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!StringUtils.isValidPassword(password)) {
            Toast.makeText(context, "密码输入在6位到16位之间", Toast.LENGTH_SHORT).show();
            return;
        }
        // The phone number is read under the bind-phone screen's KEY_PHONE key; the gender and
        // avatar extras are forwarded as they are, and are null if absent.
        new ApiClient<UsersEntity>().register(username, password, getIntent().getStringExtra(ThirdLoginBindPhoneActivity.KEY_PHONE),
                openId, loginType, unionId, getIntent().getStringExtra("third_login_gender"),
                getIntent().getStringExtra("third_login_usericon"), new ResponseCallback<UsersEntity>() {
                    @Override
                    public void onSuccess(UsersEntity response) {
                        // A nonzero ret or missing data shows the server's text and keeps the
                        // screen open for another attempt.
                        if (response.getRet() != 0 || response.getData() == null) {
                            Toast.makeText(context, "" + response.getText(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A password login stores the typed password; a third-party login stores
                        // the login type and ids instead.
                        if (StringUtils.isEmpty(openId)) {
                            AccountManager.recordPasswordLogin(response.getData(), password);
                        } else {
                            AccountManager.recordThirdPartyLogin(response.getData(), loginType, openId, unionId);
                        }
                        AccountManager.saveUserSession(response);
                        ActivityObserver.getInstance().finishPublishPages();
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityObserver.getInstance().removeActivity(this);
    }
}
