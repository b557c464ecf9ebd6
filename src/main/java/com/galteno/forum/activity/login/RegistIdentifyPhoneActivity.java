/*
 * Reuses the phone-verification screen for plain sign-up: it runs the parent's setup unchanged,
 * then hides the bound-account text view.
 */
package com.galteno.forum.activity.login;

import android.os.Bundle;
import android.view.View;

/**
 * 注册：验证手机。与第三方登录后的绑定手机同一页面，只是没有第三方账号可关联；
 * 验证通过后在 ThirdLoginFillUserInfoActivity 填写用户名和密码完成注册
 */
public class RegistIdentifyPhoneActivity extends ThirdLoginBindPhoneActivity {

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        super.initViewsAndData(savedInstanceState);
        tvBindAccount.setVisibility(View.GONE);
    }
}
