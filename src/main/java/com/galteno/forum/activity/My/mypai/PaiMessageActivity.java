package com.galteno.forum.activity.My.mypai;

import android.os.Bundle;

import com.galteno.forum.base.BaseActivity;

/**
 * 本地圈消息
 */
public class PaiMessageActivity extends BaseActivity {

    private int type;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", 0);
        }
    }
}
