/*
 * Hosts HomeSpecialTopicFragment for the topic id passed as the "sid" extra. Both the title-bar
 * back button and the system back key go through onBackPressed, so the "isGoToMain" extra decides
 * where leaving the screen leads.
 */
package com.galteno.forum.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galteno.forum.R;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.fragment.home.HomeSpecialTopicFragment;

/**
 * 专题页：按专题 id（sid）显示 HomeSpecialTopicFragment
 */
public class HomeSpecialTopicActivity extends BaseActivity {

    private int sid;
    private boolean goToMain;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home_container);
        if (getIntent() != null) {
            // Without an intent or this extra, sid stays 0 and the fragment is built with 0.
            sid = getIntent().getIntExtra("sid", 0);
            goToMain = getIntent().getBooleanExtra("isGoToMain", false);
        }
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.home_topic_title);
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        loadRootFragment(R.id.fl_container, HomeSpecialTopicFragment.newInstance(sid));
    }

    @Override
    public void onBackPressed() {
        // When launched with isGoToMain true, back calls finishToMain from BaseActivity instead of
        // finish; the rl_finish click takes the same path because it calls onBackPressed.
        if (goToMain) {
            finishToMain();
        } else {
            finish();
        }
    }
}
