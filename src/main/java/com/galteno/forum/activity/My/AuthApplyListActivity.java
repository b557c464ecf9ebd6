/*
 * Authentication-centre screen whose two lifecycle hooks are both empty, so it sets no content
 * view and loads no data.
 */
package com.galteno.forum.activity.My;

import android.os.Bundle;

import com.galteno.forum.base.BaseActivity;

/**
 * 认证中心
 */
public class AuthApplyListActivity extends BaseActivity {

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
    }
}
