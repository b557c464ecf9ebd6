/*
 * Font-size settings activity whose two BaseActivity hooks are empty, so it adds no views or data
 * of its own.
 */
package com.galteno.forum.activity.Setting;

import android.os.Bundle;

import com.galteno.forum.base.BaseActivity;

/**
 * 字体大小
 */
public class SettingAppFontSizeActivity extends BaseActivity {

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
    }
}
