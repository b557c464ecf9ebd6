package com.galteno.forum.activity.My;

import android.os.Bundle;

import com.galteno.forum.base.BaseActivity;

/**
 * 裁剪头像
 */
public class CropImageActivity extends BaseActivity {

    private String path;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            path = getIntent().getStringExtra("path");
        }
    }
}
