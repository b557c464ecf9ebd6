/*
 * Shows a screen with a fixed title and a body text passed in by the caller. It sets the layout,
 * sets the toolbar title and fills the text from the "NOTICE_CONTENT" intent extra. The close
 * button and the back key both just finish the activity.
 */
package com.galteno.forum.classify.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galteno.forum.R;
import com.galteno.forum.base.BaseActivity;

public class ClassifyPublishNoticeActivity extends BaseActivity {

    @Override
    protected void initPreOnCreate() {

    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_classify_publish_notice);
        setSlidrCanBack();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        RelativeLayout rl_finish = (RelativeLayout) findViewById(R.id.rl_finish);

        setupToolbar(toolbar, "发布须知");

        if (getIntent() != null) {
            // If the extra is absent, getStringExtra returns null and that null is passed to
            // setText.
            tv_content.setText(getIntent().getStringExtra("NOTICE_CONTENT"));
        }

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Calls finish directly instead of super.onBackPressed, so back behaves the same as the
        // close button.
        finish();
    }
}
