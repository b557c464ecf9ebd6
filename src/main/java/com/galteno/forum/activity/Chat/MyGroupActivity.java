/*
 * Lists the groups the user has joined and opens a group chat on tap. A single requestMyGroups
 * call runs on start, and its result picks one of three outcomes: the failed view (non-zero ret or
 * HTTP error), the empty view (null or empty list), or handing the list to a GroupShareAdapter.
 * The adapter reports a tapped group through the handler as a what=100 message carrying a
 * ChatRecentlyEntity. The handler turns that message into a ChatActivity launch.
 */
package com.galteno.forum.activity.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.galteno.forum.R;
import com.galteno.forum.activity.Chat.adapter.GroupShareAdapter;
import com.galteno.forum.api.ApiRequest;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.chat.ChatRecentlyEntity;
import com.galteno.forum.entity.chat.MyGroupEntity;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

/**
 * 我的群组：点群进入群聊
 */
public class MyGroupActivity extends BaseActivity {

    private GroupShareAdapter adapter;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                // msg.obj must be a ChatRecentlyEntity, or this cast throws.
                ChatRecentlyEntity group = (ChatRecentlyEntity) msg.obj;
                Intent intent = new Intent(MyGroupActivity.this, ChatActivity.class);
                // This launch sends chatType 2, while ChatContactsAdapter's contact tap sends no
                // chatType. Both use the same uid, nickname and headimagename extra keys.
                intent.putExtra("chatType", 2);
                intent.putExtra("uid", group.getUid());
                intent.putExtra("nickname", group.getUserName());
                intent.putExtra("headimagename", group.getUserAvatar());
                startActivity(intent);
            }
        }
    };

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_list);
        setSlidrCanBack();
        setupToolbar((Toolbar) findViewById(R.id.tool_bar), "我的群组");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with empty entity and string lists and a trailing 0. setGroups fills
        // it only after the request succeeds.
        adapter = new GroupShareAdapter(this, false, handler, new ArrayList<ChatRecentlyEntity>(), new ArrayList<String>(), 0);
        recyclerView.setAdapter(adapter);
        loadingView.showLoading();
        new ApiRequest<MyGroupEntity>().requestMyGroups(new ResponseCallback<MyGroupEntity>() {
            @Override
            public void onSuccess(MyGroupEntity response) {
                if (response.getRet() != 0) {
                    loadingView.showFailed(response.getRet());
                } else if (response.getData().getList() == null || response.getData().getList().isEmpty()) {
                    loadingView.showEmpty("您尚未加入任何群");
                } else {
                    loadingView.dismissLoadingView();
                    adapter.setGroups(response.getData().getList());
                }
            }

            @Override
            public void onError(Request request, Exception e, int httpCode) {
                loadingView.showFailed(httpCode);
            }
        });
    }
}
