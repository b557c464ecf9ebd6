package com.galteno.forum.activity.login;

import android.os.Bundle;

import com.galteno.forum.base.BaseActivity;

/**
 * 选择国家/地区区号
 */
public class SelectCountryActivity extends BaseActivity {

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
    }
}
