package com.galteno.forum.activity;

import android.os.Bundle;

import com.galteno.forum.base.BaseActivity;

/**
 * 网页页面
 */
public class WebviewActivity extends BaseActivity {

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
    }
}
