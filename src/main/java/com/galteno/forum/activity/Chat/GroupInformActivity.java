/*
 * Shows the shared chat-list layout with back-swipe and a toolbar, then puts the loading view
 * straight into its empty state; nothing is requested, so the screen always shows no group
 * notices.
 */
package com.galteno.forum.activity.Chat;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.galteno.forum.R;
import com.galteno.forum.base.BaseActivity;

/**
 * 群通知：入群申请与审核结果
 */
public class GroupInformActivity extends BaseActivity {

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_list);
        setSlidrCanBack();
        setupToolbar((Toolbar) findViewById(R.id.tool_bar), "群通知");
        loadingView.showEmpty("暂无群通知");
    }
}
