/*
 * Shows the user's browsing history as a paged feed in a RecyclerView with a virtual layout, and
 * lets entries be removed one at a time or all at once. getData fetches a page at the current
 * cursor. The first page (cursor 0) replaces the adapter content and decides whether the delete
 * icon is shown; later pages are appended, and the cursor moves to the one the server returns.
 * Pull-to-refresh resets the cursor, reaching the end of the list loads the next page, and a
 * footer click requests again. Deletions go through loadClassifyData, reached from the confirm
 * dialog and from Bounds events on the application bus, which is registered on setup and
 * unregistered in onDestroy.
 */
package com.galteno.forum.classify.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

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
import com.galteno.forum.wedgit.dialog.ConfirmDialog;

/**
 * 我的足迹
 */
public class ClassifyHistoryActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private ClassifyDelegateAdapter adapter;
    private VirtualLayoutManager layoutManager;

    /**
     * Set before a scroll-triggered page load and cleared in the request's onAfter, so an idle
     * scroll while a page is in flight does not start a second request.
     */
    private boolean loadingMore = false;

    private ProgressDialog progressDialog;
    private ConfirmDialog confirmDialog;

    /**
     * Paging position sent with each history request. 0 means the first page, and after each
     * successful response it takes the server's cursor, so the next call continues from there.
     */
    private int cursor;

    private ImageView deleteIcon;

    private ApiRequest2<ModuleDataEntity> historyRepository;

    private ApiRequest2<MyClassifyResultEntity> classifyRepository;

    @Override
    protected void initPreOnCreate() {
    }

    @Override
    protected void initViewsAndData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_classify_history);
        setSlidrCanBack();

        // Registration lets onEvent receive Bounds events; it is balanced by the unregister in
        // onDestroy.
        MyApplication.getBus().register(this);

        if (loadingView != null) {
            loadingView.showLoading();
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        deleteIcon = (ImageView) findViewById(R.id.iv_delete);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        setupToolbar(toolbar, "我的足迹");
        initViews();

        getData();

    }

    private void initViews() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new VirtualLayoutManager(this);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);

        // The 101 passed here is the same value onEvent requires in event.getLeft() before
        // removing an entry.
        adapter = new ClassifyDelegateAdapter(context, recyclerView.getRecycledViewPool(), layoutManager, true, 101);
        recyclerView.setAdapter(adapter);
        adapter.setFooterListener(new ClassifyDelegateAdapter.FooterClickListener() {
            @Override
            public void onFooterItemClick(int type) {
                getData();
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes handleData treat the response as a first page, clearing old
                // items before appending.
                cursor = 0;
                getData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads more only when scrolling stops with the last adapter item visible, e.g. 20
                // items and last visible position 19.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    // isLoadMoreState consults the adapter's state, which handleData sets after
                    // each page; loadingMore blocks duplicates until onAfter runs.
                    if (adapter.isLoadMoreState() && !loadingMore) {
                        loadingMore = true;
                        adapter.setState(1103);
                        getData();
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is built once and reused on later clicks.
                if (confirmDialog == null) {
                    confirmDialog = new ConfirmDialog.CustomDialogBuilder(context)
                            .setContentLayout(R.layout.dialog_custom)
                            .setTheme(R.style.DialogTheme)
                            .setContentText(R.id.content,"清空所有内容")
                            .setCancelable(true)
                            .setButton(R.id.cancel, "取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmDialog.dismiss();
                                }
                            })
                            .setButton(R.id.ok, "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Page 1 makes loadClassifyData clear every item instead of
                                    // removing one position, so the category and position
                                    // arguments are just 0.
                                    loadClassifyData(0, 1, 0);
                                    confirmDialog.dismiss();
                                }
                            })
                            .build();
                }
                confirmDialog.show();
            }
        });
    }

    public void getData() {
        if (historyRepository == null) {
            historyRepository = new ApiRequest2<>();
        }

        // onAfter resets the refresh spinner and loadingMore whatever the outcome, while the
        // success work is done in handleData.
        historyRepository.getClassifyHistory(cursor, new ResponseCallback<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity data) {
                handleData(data);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                loadingMore = false;
            }

            @Override
            public void onError(Request request, Exception e, int ret) {
                super.onError(request, e, ret);
                // A failed request shows the failure view with its code; tapping it shows loading
                // again and retries at the same cursor.
                loadingView.showFailed(ret);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadingView.showLoading(true);
                        getData();
                    }
                });
            }

            public void handleData(ModuleDataEntity data) {
                // Calls the base onSuccess from this helper, because onSuccess itself is
                // overridden to delegate here.
                super.onSuccess(data);

                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

                if (data.getRet() == 0) {
                    loadingView.dismissLoadingView();
                    // More than five feed items puts the adapter in state 1104, five or fewer or
                    // none in 1105. For example, a page of 6 gives 1104 and a page of 5 gives
                    // 1105; this is set before the scroll listener next asks isLoadMoreState.
                    if (data.getData() != null && data.getData().getFeed() != null && data.getData().getFeed().size() > 5) {
                        adapter.setState(1104);
                    } else {
                        adapter.setState(1105);
                    }
                    // Only a first page clears the old content and toggles the delete icon. An
                    // empty first page shows the empty view and hides the icon, since there is
                    // nothing to delete.
                    if (cursor == 0) {
                        adapter.clearAdapters();
                        if (data.getData() == null || data.getData().getFeed() == null || data.getData().getFeed().size() == 0) {
                            if (loadingView != null) {
                                loadingView.showEmpty();
                                loadingView.setOnEmptyClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Retrying from the empty view restarts from the first
                                        // page.
                                        cursor = 0;
                                        loadingView.showLoading();
                                        getData();
                                    }
                                });
                            }
                            deleteIcon.setVisibility(View.GONE);
                        } else {
                            deleteIcon.setVisibility(View.VISIBLE);
                        }
                    }

                    // Appended after any clearing above, and the cursor is taken from the
                    // response. For example, a request at cursor 0 that returns cursor 20 makes
                    // the next getData ask for 20.
                    if (data.getData() != null) {
                        adapter.appendItems(data.getData().getFeed());
                        cursor = data.getData().getCursor();
                    }

                } else {
                    // A non-zero ret leaves the list and cursor as they were and offers a retry
                    // from the same cursor.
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
     * Takes only events whose left is 101 and right is non-negative. Top is used as the category
     * id and right as the adapter position to remove, with page 0.
     */
    public void onEvent(Bounds event) {
        if (event != null && event.getLeft() == 101
                && event.getRight() >= 0) {
            loadClassifyData(event.getTop(),0, event.getRight());
        }
    }

    // page 0 removes the entry at position, otherwise the whole list is cleared
    private void loadClassifyData(int category_id, final int page, final int position) {

        // One progress dialog is created lazily and shown for each delete request until its
        // success or error callback dismisses it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage("正在加载中");
        progressDialog.show();

        if (classifyRepository == null) {
            classifyRepository = new ApiRequest2<>();
        }
        classifyRepository.deleteClassifyHistory(category_id, page, new ResponseCallback<MyClassifyResultEntity>() {
            @Override
            public void onSuccess(MyClassifyResultEntity data) {
                handleResult(data);
            }

            @Override
            public void onError(Request request, Exception e, int ret) {
                super.onError(request, e, ret);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            public void handleResult(MyClassifyResultEntity data) {
                super.onSuccess(data);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The adapter changes only when the server reports ret 0; on other codes the
                // dialog closes and the list stays as it was.
                if (data.getRet() == 0) {
                    if (page == 0) {
                        adapter.removeItem(position);
                    } else {
                        adapter.clearItems();
                    }
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initViewsAndData, so the bus stops delivering events to this
        // destroyed activity.
        MyApplication.getBus().unregister(this);
    }
}
