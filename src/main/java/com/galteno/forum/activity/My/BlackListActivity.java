/*
 * Shows the blocked-user list in a RecyclerView added to fl_content, requesting page 1 through
 * ApiRequest.requestBlacklist at start and again when the adapter asks for a retry. The adapter
 * receives this activity's handler and signals a retry by sending message 1204. The response then
 * leads to the empty view, a toast, or a refill of the adapter, with adapter.setFooterState
 * recording the outcome.
 */
package com.galteno.forum.activity.My;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galteno.forum.R;
import com.galteno.forum.activity.My.adapter.BlackListAdapter;
import com.galteno.forum.api.ApiRequest;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.my.BlackListEntity;
import com.squareup.okhttp.Request;

/**
 * 黑名单：列出我拉黑的人，可以移出或重新拉黑
 */
public class BlackListActivity extends BaseActivity {

    private BlackListAdapter adapter;
    private ApiRequest<BlackListEntity> blacklistRequest;

    /** 列表尾部“重试” */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Other message codes are ignored; footer state 5 is set before reloading, so the
            // footer changes as soon as the retry starts.
            if (msg.what == 1204) {
                adapter.setFooterState(5);
                loadBlacklist();
            }
        }
    };

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_profile_list);
        setSlidrCanBack();
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.blacklist_title);
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BlackListAdapter(this, handler);
        recyclerView.setAdapter(adapter);
        ((FrameLayout) findViewById(R.id.fl_content)).addView(recyclerView);
        blacklistRequest = new ApiRequest<>();
        // The full-screen loading view is shown only for the first load, while retries rely on the
        // footer; both the success and the error callback dismiss it.
        loadingView.showLoading(true);
        loadBlacklist();
    }

    private void loadBlacklist() {
        blacklistRequest.requestBlacklist(1, new ResponseCallback<BlackListEntity>() {
            @Override
            public void onSuccess(BlackListEntity entity) {
                loadingView.dismissLoadingView();
                // A nonzero ret means the server refused the request: the list keeps what it
                // showed, and only the footer and a toast change.
                if (entity.getRet() != 0) {
                    adapter.setFooterState(8);
                    Toast.makeText(context, entity.getText(), Toast.LENGTH_SHORT).show();
                } else if (entity.getData() == null || entity.getData().isEmpty()) {
                    loadingView.showEmpty(getString(R.string.blacklist_empty), true);
                } else {
                    // The adapter is cleared before adding, so a retry replaces the list instead
                    // of appending page 1 a second time.
                    adapter.clearBadMen();
                    adapter.addBadMen(entity.getData());
                    adapter.setFooterState(7);
                }
            }

            @Override
            public void onError(Request request, Exception e, int httpCode) {
                // The base callback's error handling runs first; then the loading view is
                // dismissed and the footer gets the same state as a server refusal.
                super.onError(request, e, httpCode);
                loadingView.dismissLoadingView();
                adapter.setFooterState(8);
            }
        });
    }
}
