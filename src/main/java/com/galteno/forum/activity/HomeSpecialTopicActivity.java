package com.galteno.forum.activity;

import android.os.Bundle;

import com.galteno.forum.base.BaseActivity;

/**
 * 专题页
 */
public class HomeSpecialTopicActivity extends BaseActivity {

    private int sid;
    private boolean goToMain;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            sid = getIntent().getIntExtra("sid", 0);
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
