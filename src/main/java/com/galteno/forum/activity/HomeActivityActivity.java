/*
 * Hosts MultiHomeActivityFragment inside a container with a title bar and a back button. The
 * title's back button and the system back key both run onBackPressed, which goes to the main
 * screen when the screen was started with isGoToMain.
 */
package com.galteno.forum.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galteno.forum.R;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.fragment.home.MultiHomeActivityFragment;

/**
 * 活动页：MultiHomeActivityFragment
 */
public class HomeActivityActivity extends BaseActivity {

    /**
     * Read from the isGoToMain extra; false unless the launcher sets it.
     */
    private boolean goToMain;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home_container);
        if (getIntent() != null) {
            goToMain = getIntent().getBooleanExtra("isGoToMain", false);
        }
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.home_activity_title);
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The fragment is created with fixed arguments and placed in fl_container.
        loadRootFragment(R.id.fl_container, MultiHomeActivityFragment.newInstance(0, "", 1, 0));
    }

    @Override
    public void onBackPressed() {
        // finishToMain is used only when the extra asked for it; otherwise the screen just closes.
        if (goToMain) {
            finishToMain();
        } else {
            finish();
        }
    }
}
