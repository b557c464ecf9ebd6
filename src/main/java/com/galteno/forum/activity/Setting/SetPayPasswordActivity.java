/*
 * Payment-password activity whose two BaseActivity hooks are empty, so it adds no views or data of
 * its own.
 */
package com.galteno.forum.activity.Setting;

import android.os.Bundle;

import com.galteno.forum.base.BaseActivity;

/**
 * 设置支付密码
 */
public class SetPayPasswordActivity extends BaseActivity {

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
    }
}
