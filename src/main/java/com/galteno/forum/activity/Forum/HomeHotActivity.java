package com.galteno.forum.activity.Forum;

import android.os.Bundle;

import com.galteno.forum.base.BaseActivity;

/**
 * 今日热门
 */
public class HomeHotActivity extends BaseActivity {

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
