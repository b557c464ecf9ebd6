/*
 * Privacy settings screen that only supplies the two base-activity hooks, both with empty bodies.
 */
package com.galteno.forum.activity.My;

import android.os.Bundle;

import com.galteno.forum.base.BaseActivity;

/**
 * 隐私设置
 */
public class SetPrivateInfoActivity extends BaseActivity {

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
    }
}
