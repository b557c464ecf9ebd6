/*
 * Reads a user name, a user id defaulting to 0 and a first-entry flag defaulting to true from the
 * intent into fields, and sets no layout.
 */
package com.galteno.forum.activity.My;

import android.os.Bundle;

import com.galteno.forum.base.BaseActivity;

/**
 * 给用户设置备注名
 */
public class SetBakNameActivity extends BaseActivity {

    private String userName;
    private int userId;
    private boolean firstEdit;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            userName = getIntent().getStringExtra("user_name");
            userId = getIntent().getIntExtra("user_id", 0);
            firstEdit = getIntent().getBooleanExtra("first_enter", true);
        }
    }
}
