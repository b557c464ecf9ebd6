package com.galteno.forum.activity.My;

import android.os.Bundle;

import com.galteno.forum.base.BaseActivity;

/**
 * 交友宣言
 */
public class DeclarationActivity extends BaseActivity {

    private String declaration;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            declaration = getIntent().getStringExtra("DECLARATION");
        }
    }
}
