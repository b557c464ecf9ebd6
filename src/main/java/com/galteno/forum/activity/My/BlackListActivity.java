package com.galteno.forum.activity.My;

import android.os.Bundle;

import com.galteno.forum.base.BaseActivity;

/**
 * 黑名单
 */
public class BlackListActivity extends BaseActivity {

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
    }
}
