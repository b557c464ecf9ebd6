/*
 * Loads the first page of friend messages from the server once, when the page is created. The list
 * is shared with the adapter, so the rows come from this list. Server or HTTP failures show in the
 * loading view.
 */
package com.galteno.forum.activity.Chat;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.galteno.forum.R;
import com.galteno.forum.activity.Chat.adapter.ChatFriendAdapter;
import com.galteno.forum.api.ApiRequest;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.chat.ChatFriendEntity;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 交友消息：喜欢我、与我配对的人
 */
public class ChatFriendActivity extends BaseActivity {

    /**
     * The adapter is given this same list instance, so the loaded items reach it by being added
     * here.
     */
    private final List<ChatFriendEntity.ChatFriendData> friends = new ArrayList<>();
    private ChatFriendAdapter adapter;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_list);
        setSlidrCanBack();
        setupToolbar((Toolbar) findViewById(R.id.tool_bar), "交友消息");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChatFriendAdapter(this, friends, new Handler());
        recyclerView.setAdapter(adapter);
        loadingView.showLoading();
        // Only page 1 is requested; this page asks for no further pages.
        new ApiRequest<ChatFriendEntity>().getFriendMessages(1, new ResponseCallback<ChatFriendEntity>() {
            @Override
            public void onSuccess(ChatFriendEntity response) {
                // A non-zero ret shows the failed state, and an empty list shows the empty text.
                if (response.getRet() != 0) {
                    loadingView.showFailed(response.getRet());
                } else if (response.getData().isEmpty()) {
                    loadingView.showEmpty("暂无交友消息");
                } else {
                    loadingView.dismissLoadingView();
                    // The shared list is filled before the footer state is set, which is the only
                    // adapter call made after loading.
                    friends.addAll(response.getData());
                    adapter.setFooterState(1105);
                }
            }

            @Override
            public void onError(Request request, Exception e, int httpCode) {
                loadingView.showFailed(httpCode);
            }
        });
    }
}
