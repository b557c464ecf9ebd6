package com.galteno.forum.activity.Forum;

import android.os.Bundle;

import com.galteno.forum.base.BaseActivity;

/**
 * 帖子详情
 */
public class PostActivity extends BaseActivity {

    private String tid;
    private boolean goToMain;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            tid = getIntent().getStringExtra("tid");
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
