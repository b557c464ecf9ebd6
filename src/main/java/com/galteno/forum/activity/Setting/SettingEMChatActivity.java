/*
 * Chat settings activity whose two BaseActivity hooks are empty, so it adds no views or data of
 * its own.
 */
package com.galteno.forum.activity.Setting;

import android.os.Bundle;

import com.galteno.forum.base.BaseActivity;

/**
 * 聊天设置
 */
public class SettingEMChatActivity extends BaseActivity {

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
    }
}
