/*
 * Lists the likes the user has received, page by page. The screen creates a MessageLikeAdapter
 * with an empty list and this activity's handler, then requests message type 2 starting at page 1.
 * Each successful page is appended and the page counter advances. The next request then fetches
 * the following page, whether it comes from a what=1103 message from the adapter or from a tap on
 * the failed view. An empty first page shows the empty view instead.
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
import com.galteno.forum.activity.Chat.adapter.MessageLikeAdapter;
import com.galteno.forum.api.ApiRequest;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.chat.ChatMessageEntity;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

/**
 * 消息页的“赞我的”：别人给我的帖子、评论点的赞
 */
public class MessageLikeActivity extends BaseActivity {

    private MessageLikeAdapter adapter;
    private final ApiRequest<ChatMessageEntity> request = new ApiRequest<>();
    /**
     * Next page to request, starting at 1. It advances only after a successful response reaches
     * the append step, so a failed request is retried at the same page.
     */
    private int page = 1;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A what=1103 message on this handler loads the next page; other codes are ignored.
            if (msg.what == 1103) {
                loadPage();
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
        setupToolbar((Toolbar) findViewById(R.id.tool_bar), "赞我的");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageLikeAdapter(this, new ArrayList<ChatMessageEntity.ChatMessageData>(), handler);
        recyclerView.setAdapter(adapter);
        loadingView.showLoading();
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage();
            }
        });
        loadPage();
    }

    private void loadPage() {
        request.getMessageList(2, page, new ResponseCallback<ChatMessageEntity>() {
            @Override
            public void onSuccess(ChatMessageEntity response) {
                if (response.getRet() != 0) {
                    loadingView.showFailed(response.getRet());
                    return;
                }
                loadingView.dismissLoadingView();
                // Only an empty first page counts as having no data. An empty later page still
                // increments page and appends nothing.
                if (page == 1 && response.getData().isEmpty()) {
                    loadingView.showEmpty("还没有人赞过你");
                    return;
                }
                page++;
                adapter.addItems(response.getData());
                // The footer is set to state 1105 after every appended page.
                adapter.setFooterState(1105);
            }

            @Override
            public void onError(Request request, Exception e, int httpCode) {
                loadingView.showFailed(httpCode);
            }
        });
    }
}
