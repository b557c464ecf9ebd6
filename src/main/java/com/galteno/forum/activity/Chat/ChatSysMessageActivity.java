/*
 * Opens a titled page on the shared list layout and shows the empty-state text at once. No data is
 * requested.
 */
package com.galteno.forum.activity.Chat;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.galteno.forum.R;
import com.galteno.forum.base.BaseActivity;

/**
 * 系统消息：站点发给我的通知
 */
public class ChatSysMessageActivity extends BaseActivity {

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_list);
        setSlidrCanBack();
        setupToolbar((Toolbar) findViewById(R.id.tool_bar), "系统消息");
        loadingView.showEmpty("暂无系统消息");
    }
}
