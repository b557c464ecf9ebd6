package com.galteno.forum.activity.photo;

import android.os.Bundle;

import com.galteno.forum.base.BaseActivity;

/**
 * 扫一扫
 */
public class CaptureActivity extends BaseActivity {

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
