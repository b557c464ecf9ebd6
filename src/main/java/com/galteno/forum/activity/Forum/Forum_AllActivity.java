package com.galteno.forum.activity.Forum;

import android.os.Bundle;

import com.galteno.forum.base.BaseActivity;

/**
 * 全部版块
 */
public class Forum_AllActivity extends BaseActivity {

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
