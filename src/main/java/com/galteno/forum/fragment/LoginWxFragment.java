/*
 * Drives WeChat login. The login button starts a RefreshTask for WeChat authorization; its success
 * message reaches authHandler on the main thread and is passed to thirdLogin with the open id,
 * union id, type and nickname. thirdLogin checks the open id and the account limit, then calls the
 * third-party login API. A good reply goes to saveLogin, ret 4 opens the phone-binding page with
 * the same four values, and anything else shows a message. Other links swap in the password login
 * fragment or open SMS login.
 */
package com.galteno.forum.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.wangjing.dbhelper.session.UserSession;
import com.galteno.forum.R;
import com.galteno.forum.activity.login.LoginSmsActivity;
import com.galteno.forum.activity.login.ThirdLoginBindPhoneActivity;
import com.galteno.forum.api.ApiClient;
import com.galteno.forum.base.BaseFragment;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.UsersEntity;
import com.galteno.forum.util.AccountManager;
import com.galteno.forum.util.RefreshTask;
import com.galteno.forum.util.StringUtils;

import cn.sharesdk.wechat.friends.Wechat;

/**
 * 微信登录（login_mode 为 2 时的登录页）：微信授权后用 openid/unionid 登录，
 * 也可切换到账号密码登录或短信登录。成功后保存会话并发出 LoginEvent，登录页收到后关闭。
 */
public class LoginWxFragment extends BaseFragment {

    private RefreshTask authTask;
    private ProgressDialog progressDialog;

    /**
     * Bound to the main looper, so the login and UI work it starts run on the UI thread. It acts
     * only on MSG_AUTH_SUCCESS carrying a Bundle while the fragment is added, and drops every
     * other message.
     */
    private final Handler authHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == RefreshTask.MSG_AUTH_SUCCESS && msg.obj instanceof Bundle && isAdded()) {
                Bundle bundle = (Bundle) msg.obj;
                thirdLogin(bundle.getString("third_login_open_id"), bundle.getString("third_login_unionId"),
                        bundle.getString("third_login_type"), bundle.getString("third_login_nickname"));
            }
        }
    };

    public static LoginWxFragment newInstance(Bundle args) {
        LoginWxFragment fragment = new LoginWxFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login_wx;
    }

    @Override
    protected void initData() {
        View content = getContentView();
        content.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startWechatAuth();
            }
        });
        content.findViewById(R.id.tv_password_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces this fragment in its own container with LoginFragment, passing the same
                // arguments. The transaction is added to the back stack so that Back returns to
                // the WeChat page.
                getFragmentManager().beginTransaction()
                        .replace(getId(), LoginFragment.newInstance(getArguments()))
                        .addToBackStack(null)
                        .commit();
            }
        });
        content.findViewById(R.id.tv_sms_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, LoginSmsActivity.class));
            }
        });
    }

    private void startWechatAuth() {
        // Cancels any earlier task so an old authorization is not left running alongside the new
        // one.
        if (authTask != null) {
            authTask.cancel();
        }
        authTask = new RefreshTask(Wechat.NAME, context, false, getActivity());
        authTask.setHandler(authHandler);
        authTask.start();
    }

    private void thirdLogin(final String openId, final String unionId, final String type, final String nickname) {
        // An empty open id leaves nothing to log in with, so no request is sent.
        if (StringUtils.isEmpty(openId)) {
            Toast.makeText(context, "授权失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // 新账号且本机账号数已达上限时（已弹出提示）不再登录
        if (AccountManager.isThirdPartyOverAccountLimit(context, openId, unionId, type)) {
            return;
        }
        // Unlike the password page, no button is disabled here; the non-cancellable modal dialog
        // is what blocks further taps while the request runs.
        showProgress();
        // The arguments go in the order open id, type, union id, which differs from this method's
        // own parameter order.
        new ApiClient<UsersEntity>().thirdLogin(openId, type, unionId, new ResponseCallback<UsersEntity>() {
            @Override
            public void onSuccess(UsersEntity response) {
                if (response.getRet() == 0 && response.getData() != null) {
                    saveLogin(response, type, openId, unionId);
                } else if (response.getRet() == 4) {
                    // 该第三方账号还没有注册：先绑定手机号
                    dismissProgress();
                    Intent intent = new Intent(context, ThirdLoginBindPhoneActivity.class);
                    intent.putExtra("third_login_open_id", openId);
                    intent.putExtra("third_login_unionId", unionId);
                    intent.putExtra("third_login_type", type);
                    intent.putExtra("third_login_nickname", nickname);
                    startActivity(intent);
                } else {
                    dismissProgress();
                    Toast.makeText(context, StringUtils.isEmpty(response.getText()) ? "登录失败" : response.getText(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Request request, Exception e, int httpCode) {
                super.onError(request, e, httpCode);
                dismissProgress();
                Toast.makeText(context, R.string.http_request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** 已登录其他账号时先下线，再保存新账号的会话 */
    private void saveLogin(final UsersEntity response, final String type, final String openId, final String unionId) {
        // With no current user, the method closes the dialog, records the third-party account with
        // its type and ids, then saves the session.
        if (!UserSession.getInstance().isLogin()) {
            dismissProgress();
            AccountManager.recordThirdPartyLogin(response.getData(), type, openId, unionId);
            AccountManager.saveUserSession(response);
            return;
        }
        AccountManager.logout(new AccountManager.LogoutCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
                // Success falls into onFailure, so the new account is saved even if signing out
                // the old one fails.
                onFailure(null);
            }

            @Override
            public void onFailure(String message) {
                dismissProgress();
                AccountManager.recordThirdPartyLogin(response.getData(), type, openId, unionId);
                AccountManager.saveUserSession(response);
            }
        });
    }

    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在登录...");
            // Created on first use, reused afterwards, and not cancellable by the user.
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the running authorization and removes every pending handler message, since a
        // null token matches all of them. This keeps a late result from starting a login after the
        // fragment is destroyed.
        if (authTask != null) {
            authTask.cancel();
        }
        authHandler.removeCallbacksAndMessages(null);
        dismissProgress();
        super.onDestroy();
    }
}
