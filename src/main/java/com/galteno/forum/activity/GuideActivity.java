/*
 * Both setup hooks are empty, so this screen sets no content view and loads nothing.
 */
package com.galteno.forum.activity;

import android.os.Bundle;

import com.galteno.forum.base.BaseActivity;

/**
 * 引导页（首次启动时由 StartActivity 打开）
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
    }
}
