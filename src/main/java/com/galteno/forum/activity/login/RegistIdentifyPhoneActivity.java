package com.galteno.forum.activity.login;

import android.os.Bundle;

import com.galteno.forum.base.BaseActivity;

/**
 * 注册：验证手机
 */
public class RegistIdentifyPhoneActivity extends BaseActivity {

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
    }
}
