/*
 * Sets up the shared chat-list layout with back-swipe and a toolbar, then shows the empty view
 * directly. No data is loaded, so the screen always reads as having no messages.
 */
package com.galteno.forum.activity.Chat;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.galteno.forum.R;
import com.galteno.forum.base.BaseActivity;

/**
 * 未关注的人发来的消息
 */
public class UnfollowMessageActivity extends BaseActivity {

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_list);
        setSlidrCanBack();
        setupToolbar((Toolbar) findViewById(R.id.tool_bar), "未关注人消息");
        loadingView.showEmpty("暂无未关注人的消息");
    }
}
