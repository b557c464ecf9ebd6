package com.galteno.forum.activity.Pai;

import android.os.Bundle;

import com.galteno.forum.base.BaseActivity;

/**
 * 交友推荐
 */
public class PaiFriendActivity extends BaseActivity {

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
