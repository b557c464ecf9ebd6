/*
 * Shows the user's collected entries in a paged RecyclerView and lets single entries be removed.
 * getData requests a page at the current cursor: a response at cursor 0 clears the adapter first,
 * any other appends, and the response's cursor is kept for the next call. Pull-to-refresh resets
 * the cursor to 0, while scrolling to the end or tapping the footer asks for the next page, and
 * loadingMore keeps scroll-triggered loads from overlapping. A Bounds event from the application
 * bus sends a request and removes the matching row on success; the activity registers on the bus
 * during setup and unregisters in onDestroy.
 */
package com.galteno.forum.classify.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.squareup.okhttp.Request;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.ApiRequest2;
import com.galteno.forum.base.BaseActivity;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.classify.adapter.ClassifyDelegateAdapter;
import com.galteno.forum.classify.entity.MyClassifyResultEntity;
import com.galteno.forum.classify.event.Bounds;
import com.galteno.forum.entity.infoflowmodule.base.ModuleDataEntity;

/**
 * 该界面是用于展示用户的收藏
 */

public class ClassifyCollectionActivity extends BaseActivity {
    private RecyclerView recyclerView;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Created lazily on the first getData call and reused for every later page.
     */
    private ApiRequest2<ModuleDataEntity> feedRequest;

    private VirtualLayoutManager layoutManager;
    private ClassifyDelegateAdapter adapter;
    /**
     * Paging position sent with each request, starting at 0; 0 means the first page, so that
     * response replaces the list. Only pull-to-refresh and the empty-view click set it back to 0.
     */
    private int cursor;
    /**
     * Set before a scroll-triggered load and cleared in onAfter, so further idle scroll events at
     * the list end don't start a second request meanwhile.
     */
    private boolean loadingMore = false;

    private ProgressDialog progressDialog;

    /**
     * Created lazily by the first handled Bounds event and reused after that.
     */
    private ApiRequest2<MyClassifyResultEntity> resultRequest;

    @Override
    protected void initPreOnCreate() {

    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_classify_collection);
        setSlidrCanBack();
        // Needed for onEvent to receive Bounds events; it is paired with the unregister call in
        // onDestroy.
        MyApplication.getBus().register(this);
        if (loadingView != null ) {
            loadingView.showLoading();
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar_base);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        setupToolbar(toolbar, "我的收藏");
        initRecyclerView();
        // The first load runs with cursor at its default of 0, so its response fills an empty
        // adapter.
        getData();

    }

    private void initRecyclerView() {
        //下拉刷新设置颜色
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        //设置recyclerView动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new VirtualLayoutManager(this);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        // The value 100 passed here is the same value onEvent requires in bounds.getLeft().
        adapter = new ClassifyDelegateAdapter(context, recyclerView.getRecycledViewPool(), layoutManager, true, 100);
        recyclerView.setAdapter(adapter);
        adapter.setFooterListener(new ClassifyDelegateAdapter.FooterClickListener() {
            @Override
            public void onFooterItemClick(int position) {
                // 加载更多
                getData();
            }
        });

        // 下拉刷新回调
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the cursor makes onSuccess clear the adapter, so refreshed rows
                // replace the old ones instead of being added after them.
                cursor = 0;
                getData();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    // True only when the final adapter item is on screen; with 20 items the last
                    // visible position must be 19.
                    if (lastVisibleItemPosition + 1 == adapter.getItemCount()) {
                        if (adapter.isLoadMoreState() && !loadingMore) {
                            // 加载更多
                            loadingMore = true;
                            // Footer code 1103 is set before the request starts.
                            adapter.setState(1103);
                            getData();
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

    /**
     * 获取收藏的数据
     */
    public void getData() {
        if (feedRequest == null) {
            feedRequest = new ApiRequest2<>();
        }
        feedRequest.getMyCollection(cursor, new ResponseCallback<ModuleDataEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // onAfter runs once the request ends, so the refresh spinner and loadingMore are
                // cleared on both success and error.
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                loadingMore = false;
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
                // A request error swaps the content for the failed view, and tapping it reloads
                // from the current cursor.
                loadingView.showFailed(code);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadingView.showLoading(true);
                        getData();
                    }
                });
            }

            @Override
            public void onSuccess(ModuleDataEntity data) {
                super.onSuccess(data);
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (data.getRet() == 0) {
                    loadingView.dismissLoadingView();
                    // Five items or fewer give footer code 1105, more give 1104: a page of 5
                    // yields 1105, a page of 6 yields 1104.
                    if (data.getData() == null || data.getData().getFeed() == null || data.getData().getFeed().size() <= 5) {
                        adapter.setState(1105);
                    } else {
                        adapter.setState(1104);
                    }

                    // At the first page, existing adapters are cleared before appending; an empty
                    // result shows the empty view, whose click reloads from cursor 0.
                    if (cursor == 0) {
                        adapter.clearAdapters();
                        if ((data.getData() == null || data.getData().getFeed() == null
                                || data.getData().getFeed().size() == 0) && loadingView != null) {
                            loadingView.showEmpty();
                            loadingView.setOnEmptyClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    cursor = 0;
                                    loadingView.showLoading();
                                    getData();
                                }
                            });
                        }
                    }
                    if (data.getData() != null) {
                        adapter.appendItems(data.getData().getFeed());
                        // The next request continues from the cursor the server returned.
                        cursor = data.getData().getCursor();
                    }

                } else {
                    // A non-zero ret is shown as a failed view with ret as the code; tapping it
                    // calls getData again.
                    if (loadingView != null) {
                        loadingView.showFailed(data.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 接收用于删除分类收藏
     * @param bounds
     */
    public void onEvent(final Bounds bounds){
        if (bounds != null) {
            // Handled only when left is 100 and right is a non-negative adapter position; top is
            // the value sent to collectInfo.
            if (bounds.getLeft() == 100 && bounds.getRight() >= 0) {
                //删除第i个分类
                if (progressDialog == null) {
                    // The dialog is created once and reused for later events.
                    progressDialog = new ProgressDialog(context);
                }
                progressDialog.setMessage("正在加载中");
                progressDialog.show();
                if (resultRequest == null) {
                    resultRequest = new ApiRequest2<>();
                }
                resultRequest.collectInfo(bounds.getTop(), new ResponseCallback<MyClassifyResultEntity>() {
                    @Override
                    public void onError(Request request, Exception e, int code) {
                        super.onError(request, e, code);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(MyClassifyResultEntity result) {
                        super.onSuccess(result);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (result.getRet() == 0) {
                            // The row at bounds.getRight() is removed only when ret is 0; on an
                            // error or a non-zero ret the list stays as it was and only the dialog
                            // is dismissed.
                            adapter.removeItem(bounds.getRight());
                        }
                    }
                });
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
