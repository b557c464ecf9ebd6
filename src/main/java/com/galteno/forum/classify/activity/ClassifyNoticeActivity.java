/*
 * Lists category notices in a paged RecyclerView. getData requests the current page number, passes
 * the result to the adapter with a flag that is true on page 1, and then moves to the next page.
 * Pull-to-refresh resets to page 1, and an idle scroll onto the last item loads the next page
 * while more are expected. A WeakHandler given to the adapter lets it trigger getData with a
 * message whose what is 1103, while the handler holds the activity only weakly.
 */
package com.galteno.forum.classify.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.galteno.forum.R;
import com.galteno.forum.api.ApiRequest2;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.chat.ClassifyNoticeEntity;
import com.galteno.forum.retrofit.BaseCallEntity;
import com.squareup.okhttp.Request;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.classify.adapter.ClassifyNoticeAdapter;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 分类通知
 */
public class ClassifyNoticeActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;

    private ClassifyNoticeAdapter adapter;

    private WeakHandler weakHandler = new WeakHandler(this);

    /**
     * Becomes false once a successful response brings an empty or null list, which stops
     * scroll-triggered loading until a later successful page brings data.
     */
    private boolean hasMore = true;

    /**
     * Next page to request, starting at 1. It is incremented only after a successful response with
     * ret 0.
     */
    private int page = 1;

    /**
     * Set in getData before the request and cleared in onAfter, so the scroll listener skips loads
     * while one is pending.
     */
    private boolean isLoading = false;

    private ApiRequest2<BaseCallEntity<List<ClassifyNoticeEntity>>> noticeRequest;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_classify_notice);
        setSlidrCanBack();

        if (loadingView != null) {
            loadingView.showLoading();
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        setupToolbar(toolbar, "分类通知");
        initViews();
        getData();
    }

    private void initViews() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ClassifyNoticeAdapter(this, weakHandler);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Recorded on each scroll so the idle-state check can compare it with the item count,
            // e.g. position 9 with 10 items.
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if ((lastVisiblePosition + 1 == adapter.getItemCount()) && hasMore && !isLoading) {
                        adapter.setFooterState(1103);
                        getData();
                    }
                }
            }
        });
    }

    public void getData() {
        if (noticeRequest == null) {
            noticeRequest = new ApiRequest2<>();
        }
        // Only the scroll listener checks this flag; the refresh, retry and handler paths call
        // getData directly.
        isLoading = true;
        noticeRequest.getClassifyNotices(page, new ResponseCallback<BaseCallEntity<List<ClassifyNoticeEntity>>>() {
            @Override
            public void onAfter() {
                super.onAfter();
                isLoading = false;
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
                // A first-page failure replaces the screen with the failure view and a retry.
                // Later pages only switch the footer to 1106, keeping the notices already loaded.
                if (page == 1) {
                    loadingView.showFailed(code);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.showLoading();
                            getData();
                        }
                    });
                } else {
                    adapter.setFooterState(1106);
                }
            }

            @Override
            public void onSuccess(BaseCallEntity<List<ClassifyNoticeEntity>> response) {
                super.onSuccess(response);
                if (response.getRet() != 0) {
                    if (page == 1) {
                        loadingView.showFailed(response.getRet());
                    } else {
                        adapter.setFooterState(1106);
                    }
                    return;
                }
                loadingView.dismissLoadingView();
                List<ClassifyNoticeEntity> notices = response.getData();
                // An empty first page shows the empty view, but the empty list still goes to the
                // adapter below.
                if (page == 1 && (notices == null || notices.isEmpty())) {
                    loadingView.showEmpty("暂无通知");
                }
                adapter.setNotices(notices, page == 1);
                // hasMore depends only on whether this page had any items. For example, page 2
                // with 10 notices sets the footer to 1104 and page to 3, while a later empty page
                // sets 1105 and hasMore false; page still increments.
                hasMore = notices != null && !notices.isEmpty();
                adapter.setFooterState(hasMore ? 1104 : 1105);
                page++;
            }
        });
    }

    /**
     * Holds the activity through a WeakReference and, for a message whose what is 1103, runs the
     * activity's getData to load the next page.
     */
    public static class WeakHandler extends Handler {
        private WeakReference<ClassifyNoticeActivity> activityRef;

        WeakHandler(ClassifyNoticeActivity activity) {
            activityRef = new WeakReference<ClassifyNoticeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef != null) {
                switch (msg.what) {
                    case 1103:
                        activityRef.get().getData();
                        break;
                }
            }
        }
    }
}
