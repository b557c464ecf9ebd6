/*
 * Lists comment notifications. On start it wires a RecyclerView to a TipMessageAdapter, shows the
 * loading view and fetches page 1 of tip messages. Each successful result replaces the adapter's
 * items, so a reload replaces the list instead of appending to it. A reload comes from a tap on
 * the failed view or from a what=1 message on the handler given to the adapter. Server errors
 * (non-zero ret) and HTTP errors both end on the failed view.
 */
package com.galteno.forum.activity.Chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.galteno.forum.R;
import com.galteno.forum.activity.adapter.TipMessageAdapter;
import com.galteno.forum.api.ApiRequest;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.my.TipMessageEntity;
import com.galteno.forum.entity.my.TipMessageListEntity;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * 消息页的“评论通知”：别人对我的帖子的回复与赞
 */
public class MessageCommentActivity extends BaseActivity {

    private TipMessageAdapter adapter;
    private final ApiRequest<TipMessageListEntity> request = new ApiRequest<>();

    /**
     * Handed to the adapter. A what=1 message re-runs the page-1 request, and every other code is
     * ignored.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                loadMessages();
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
        setupToolbar((Toolbar) findViewById(R.id.tool_bar), "评论通知");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TipMessageAdapter(this, handler);
        recyclerView.setAdapter(adapter);
        loadingView.showLoading();
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMessages();
            }
        });
        loadMessages();
    }

    private void loadMessages() {
        // The page argument is fixed at 1, so every call fetches the same first page.
        request.getTipMessages(1, new ResponseCallback<TipMessageListEntity>() {
            @Override
            public void onSuccess(TipMessageListEntity response) {
                // A non-zero ret is passed to the failed view as its code, the same argument that
                // receives the HTTP code in onError.
                if (response.getRet() != 0) {
                    loadingView.showFailed(response.getRet());
                    return;
                }
                List<TipMessageEntity> messages = response.getData();
                loadingView.dismissLoadingView();
                // An empty list stops here with the empty view, and any items the adapter already
                // held are left in place.
                if (messages.isEmpty()) {
                    loadingView.showEmpty("还没有评论通知");
                    return;
                }
                // Clearing first makes a reload replace the items instead of duplicating them.
                // Footer state 2 is then set on the adapter.
                adapter.clear();
                adapter.addItems(messages);
                adapter.setFooterState(2);
            }

            @Override
            public void onError(Request request, Exception e, int httpCode) {
                loadingView.showFailed(httpCode);
            }
        });
    }
}
