/*
 * Browsing history activity whose two BaseActivity hooks are empty, so it adds no views or data of
 * its own.
 */
package com.galteno.forum.activity;

import android.os.Bundle;

import com.galteno.forum.base.BaseActivity;

/**
 * 浏览历史
 */
public class ViewHistoryActivity extends BaseActivity {

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
    }
}
