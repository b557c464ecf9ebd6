package com.galteno.forum.activity.Chat;

import android.os.Bundle;

import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.entity.js.JsChatClassifyParams;

/**
 * 聊天页面（单聊或群聊）
 */
public class ChatActivity extends BaseActivity {

    private String uid;
    private String nickname;
    private String headImageName;
    private JsChatClassifyParams classifyParams;
    /** 1 单聊，2 群聊 */
    private int chatType;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            uid = getIntent().getStringExtra("uid");
            nickname = getIntent().getStringExtra("nickname");
            headImageName = getIntent().getStringExtra("headimagename");
            classifyParams = (JsChatClassifyParams) getIntent().getSerializableExtra("classify_params");
            chatType = getIntent().getIntExtra("chatType", 1);
        }
    }
}
