package com.galteno.forum.activity.Pai;

import android.os.Bundle;

import com.galteno.forum.base.BaseActivity;

/**
 * 本地圈详情
 */
public class PaiDetailActivity extends BaseActivity {

    private String id;
    private boolean goToMain;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            id = getIntent().getStringExtra("id");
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
