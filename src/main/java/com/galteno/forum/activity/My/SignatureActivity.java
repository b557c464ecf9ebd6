package com.galteno.forum.activity.My;

import android.os.Bundle;

import com.galteno.forum.base.BaseActivity;

/**
 * 编辑签名
 */
public class SignatureActivity extends BaseActivity {

    private String signature;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            signature = getIntent().getStringExtra("signature");
        }
    }
}
