package com.galteno.forum.activity;

import android.os.Bundle;

import com.galteno.forum.base.BaseActivity;

/**
 * 活动页
 */
public class HomeActivityActivity extends BaseActivity {

    private boolean goToMain;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            goToMain = getIntent().getBooleanExtra("isGoToMain", false);
        }
    }

    @Override
    public void onBackPressed() {
        if (goToMain) {
            finishToMain();
        } else {
            finish();
        }
    }
}
