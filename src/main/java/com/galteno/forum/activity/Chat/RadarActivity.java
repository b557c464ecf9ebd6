package com.galteno.forum.activity.Chat;

import android.os.Bundle;

import com.galteno.forum.base.BaseActivity;

/**
 * 雷达加好友
 */
public class RadarActivity extends BaseActivity {

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
    }
}
