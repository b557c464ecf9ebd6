/*
 * Lists the user's consumption records in a paged RecyclerView. loadData requests a page at the
 * current cursor: a non-empty page at cursor 0 replaces the adapter's feeds, a later one appends,
 * and the response's cursor is stored for the next call. Reaching the last item while scrolling
 * asks for the next page, guarded by loadingMore, which both response callbacks clear. An empty
 * first page, a missing data object or a non-zero ret shows the empty view, and request errors
 * show the failed view.
 */
package com.galteno.forum.classify.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.squareup.okhttp.Request;
import com.galteno.forum.R;
import com.galteno.forum.api.ApiRequest2;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.classify.adapter.MyConsumeAdapter;
import com.galteno.forum.classify.entity.MyConsumeEntity;

/**
 * 这是消费中心
 */

public class ClassifyConsumeActivity extends BaseActivity {

    private ApiRequest2<MyConsumeEntity> feedRequest;
    private LinearLayoutManager layoutManager;
    private MyConsumeAdapter adapter;
    /**
     * Starts at 0 and is replaced from each successful response that carries data; nothing in this
     * activity sets it back to 0.
     */
    private int cursor;
    private boolean loadingMore = false;

    @Override
    protected void initPreOnCreate() {

    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_consume_classify);
        ButterKnife.bind(this);
        setSlidrCanBack();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        RecyclerView rv_content = (RecyclerView) findViewById(R.id.rv_content);

        setupToolbar(toolbar, "我的消费");

        // Must be created here before loadData runs, since loadData uses it without a null check.
        feedRequest = new ApiRequest2<>();
        adapter = new MyConsumeAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        rv_content.setLayoutManager(layoutManager);
        rv_content.setAdapter(adapter);

        // The loading view stays up until the first onSuccess dismisses it or onError replaces it.
        loadingView.showLoading(true);
        loadData();
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    if (lastVisibleItemPosition + 1 == adapter.getItemCount()) {
                        // The next page is requested only when the last item is visible,
                        // adapter.isLoadAll() is true and no load is running.
                        if (adapter.isLoadAll() && !loadingMore) {
                            // 加载更多
                            loadingMore = true;
                            // Footer code 1103 is set before the request starts.
                            adapter.setFooterState(1103);
                            loadData();
                        }
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }


    private void loadData() {
        feedRequest.getMyConsume(cursor, new ResponseCallback<MyConsumeEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
                // Clearing the flag on error lets a later scroll try again.
                loadingMore = false;
                loadingView.showFailed(code);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadingView.showLoading(true);
                        loadData();
                    }
                });

            }

            @Override
            public void onSuccess(MyConsumeEntity data) {
                super.onSuccess(data);
                // Cleared before the response is handled, so an exception further down can't leave
                // it set.
                loadingMore = false;
                // Any exception while applying the response is caught and printed, so a bad
                // response doesn't reach the caller.
                try {
                    loadingView.dismissLoadingView();
                    if (data.getRet() == 0) {
                        if (data.getData() != null) {
                            if (data.getData().getFeed() != null && data.getData().getFeed().size() > 0) {
                                // A non-empty page sets footer code 1104; at cursor 0 it replaces
                                // the list, otherwise it is appended.
                                adapter.setFooterState(1104);
                                if (cursor == 0) {
                                    adapter.setFeeds(data.getData().getFeed());
                                } else {
                                    adapter.addFeeds(data.getData().getFeed());
                                }
                            } else {
                                // An empty page shows the empty view only at cursor 0; later pages
                                // just set footer code 1105 and keep the loaded items.
                                if (cursor == 0) {
                                    loadingView.showEmpty(R.mipmap.ic_load_empty, "空空如也", true);
                                } else {
                                    adapter.setFooterState(1105);
                                }
                            }
                            // The cursor is stored even for an empty page.
                            cursor = data.getData().getCursor();
                        } else {
                            loadingView.showEmpty(R.mipmap.ic_load_empty, "空空如也", true);
                        }
                    } else {
                        // A non-zero ret gives the empty view, not the failed view.
                        loadingView.showEmpty(R.mipmap.ic_load_empty, "空空如也", true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
