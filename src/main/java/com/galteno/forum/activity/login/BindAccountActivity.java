/*
 * A user who just signed in through a third party enters an existing username and password here to
 * link that account. The third-party open id, type and union id come from the launching intent's
 * extras. On a successful reply the link is recorded, the session saved, the publish pages
 * finished and the screen closed.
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
 * 第三方登录后关联已有账号：输入已有账号的用户名和密码，关联后以该账号登录
 */
public class BindAccountActivity extends BaseActivity {

    private EditText usernameEdit;
    private EditText passwordEdit;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_third_login_account);
        setSlidrCanBack();
        // Registered here and removed in onDestroy, keeping ActivityObserver's list in step with
        // this screen's life.
        ActivityObserver.getInstance().addActivity(this);
        ((TextView) findViewById(R.id.tv_title)).setText("关联已有账号");
        usernameEdit = (EditText) findViewById(R.id.et_username);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindAccount();
            }
        });
    }

    private void bindAccount() {
        // The username is trimmed, but the password is sent as typed, so spaces in a password are
        // kept.
        String username = usernameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        if (StringUtils.isEmpty(username) || StringUtils.isEmpty(password)) {
            Toast.makeText(context, "请输入用户名和密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Read at submit time; getStringExtra gives null for any extra the launching intent lacks.
        final String openId = getIntent().getStringExtra("third_login_open_id");
        final String type = getIntent().getStringExtra("third_login_type");
        final String unionId = getIntent().getStringExtra("third_login_unionId");
        new ApiClient<UsersEntity>().bindPlatformAccount(username, password, openId, type, unionId, new ResponseCallback<UsersEntity>() {
            @Override
            public void onSuccess(UsersEntity response) {
                // A non-zero ret or null data counts as failure: the reply's text is shown and the
                // screen stays open.
                if (response.getRet() != 0 || response.getData() == null) {
                    Toast.makeText(context, "" + response.getText(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The third-party record is written before the session, both from the same reply;
                // finishing the publish pages and this screen comes last.
                AccountManager.recordThirdPartyLogin(response.getData(), type, openId, unionId);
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
