/*
 * Shows a paged, pull-to-refresh list of classify entries for one tab (the "position" argument)
 * and runs per-entry actions on it. loadFeed drives all loading: cursor and loadMode are shared
 * state that every caller resets (cursor 0, mode 1) to reload from the first page, or leaves as
 * they are to continue paging. Taps on an entry arrive as bus Bounds events; each confirmed action
 * calls one ApiRequest2 endpoint and then either edits the adapter in place or reloads the list.
 * Payment results also arrive on the bus and reload or prune the list, depending on the tab. The
 * fragment registers on the bus in initData and unregisters in onDestroy.
 */
package com.galteno.forum.classify.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.squareup.okhttp.Request;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.activity.delegate.ClassifyLineAdapter;
import com.galteno.forum.api.ApiRequest2;
import com.galteno.forum.base.LazyFragment;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.classify.adapter.ClassifyDelegateAdapter;
import com.galteno.forum.classify.adapter.ClassifyItemAdapter;
import com.galteno.forum.classify.entity.ClassifyCountExt;
import com.galteno.forum.classify.entity.MyClassifyResultEntity;
import com.galteno.forum.classify.event.Bounds;
import com.galteno.forum.event.pay.PayResultEvent;
import com.galteno.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.galteno.forum.wedgit.ConfirmDialog2;
import com.galteno.forum.wedgit.CustomDialog;

import java.util.Collections;
import java.util.List;

public class ClassifyListFragment extends LazyFragment {
    /**
     * Tab index read from the "position" argument, default 0. It is sent with every feed request,
     * must equal Bounds.getBottom() for an event to be handled, and picks the PayResultEvent
     * branch (2 or 3). moveToTop, updateStatus and the reload methods shadow it with their own
     * item-index parameter.
     */
    private int position;

    private ApiRequest2<ModuleDataEntity> feedRequest;
    /**
     * classifyRequest is shared by mark-done, off-shelf and delete; addRequest serves only
     * refreshClassifyInfo in moveToTop. Each is created on first use and then reused.
     */
    private ApiRequest2<MyClassifyResultEntity> classifyRequest, addRequest;

    private ProgressDialog progressDialog;

    /**
     * Stops the scroll listener from starting a second load-more while one is in flight. Only the
     * scroll listener sets it to true, and onAfter clears it.
     */
    private boolean loading = false;
    /**
     * Sent to the server with each feed request. Only mode 1 republishes the ClassifyCountExt
     * counts on the bus. A load-more leaves it at 2 until a refresh, reload or fetchData sets it
     * back to 1.
     */
    private int loadMode = 1;//1.immediately，2 load more

    /**
     * 0 means first page: onSuccess clears the adapter before appending. After each successful
     * page it takes the cursor value from the response.
     */
    private int cursor;

    private ClassifyDelegateAdapter adapter;
    private VirtualLayoutManager layoutManager;

    private CustomDialog confirmDialog;
    private ConfirmDialog2 detailDialog;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;

    public static ClassifyListFragment newInstance(Bundle args) {
        ClassifyListFragment classifyListFragment = new ClassifyListFragment();
        classifyListFragment.setArguments(args);
        return classifyListFragment;
    }


    @Override
    protected void initData() {
        // Needed so the two onEvent overloads receive Bounds and PayResultEvent posts; onDestroy
        // undoes it.
        MyApplication.getBus().register(this);
        if (getArguments() != null) {
            position = getArguments().getInt("position", 0);
        }
        swipeRefreshLayout = (SwipeRefreshLayout) getContentView().findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) getContentView().findViewById(R.id.recyclerView);


        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        layoutManager = new VirtualLayoutManager(context);
        // Children are recycled when the RecyclerView is detached from the window, which feeds the
        // recycled view pool that is also handed to the adapter.
        layoutManager.setRecycleChildrenOnDetach(true);

        recyclerView.setLayoutManager(layoutManager);
        //创建适配器
        adapter = new ClassifyDelegateAdapter(context, recyclerView.getRecycledViewPool(), layoutManager, true, position);
        // ClassifyDelegateAdapter holds one sub adapter per list row (entries, and
        // ClassifyLineAdapter separators between them). moveToTop reorders that sub adapter list
        // directly.
        recyclerView.setAdapter(adapter);

        // Footer click retries with the current cursor and loadMode, so it fetches the same page
        // the footer stands for.
        adapter.setFooterListener(new ClassifyDelegateAdapter.FooterClickListener() {
            @Override
            public void onFooterItemClick(int position) {
                loadFeed();
            }
        });

        // Resetting cursor to 0 makes onSuccess clear the old items, and mode 1 makes it publish
        // fresh counts.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMode = 1;
                cursor = 0;
                loadFeed();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires only when scrolling has stopped, the last item is visible, the adapter
                // says more can be loaded and no load is running. Example: 20 items, last visible
                // index 19, 19 + 1 == 20, so a load starts.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount() && adapter.isLoadMoreState() && !loading) {
                    loading = true;
                    loadMode = 2;
                    // Switches the footer to state 1103 before the request starts; onSuccess later
                    // replaces it with 1104 or 1105.
                    adapter.setState(1103);
                    loadFeed();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void fetchData() {
        // loadingView comes from LazyFragment. The first fetch always starts from page one in mode
        // 1.
        if (loadingView != null) {
            loadingView.showLoading(false);
        }
        cursor = 0;
        loadMode = 1;
        loadFeed();
    }

    public void loadFeed() {
        // Created once and reused for every page.
        if (feedRequest == null) {
            feedRequest = new ApiRequest2<>();
        }
        feedRequest.requestMyClassifyFeed(position, cursor, loadMode, new ResponseCallback<ModuleDataEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the pull spinner and clears the loading flag, so a later scroll to the
                // bottom can trigger the next page.
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                loading = false;
            }

            @Override
            public void onError(Request request, Exception e, int httpCode) {
                super.onError(request, e, httpCode);
                // Shows the HTTP code in the failure view. Its retry keeps the current cursor and
                // loadMode, so it repeats the page that failed.
                loadingView.showFailed(httpCode);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadingView.showLoading(true);
                        loadFeed();
                    }
                });
            }

            @Override
            public void onSuccess(ModuleDataEntity feedPageEntity) {
                super.onSuccess(feedPageEntity);
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // Any ret other than 0 is treated as a failure, and that ret value is shown as the
                // failure code.
                if (feedPageEntity.getRet() == 0) {
                    loadingView.dismissLoadingView();
                    // More than five entries sets footer state 1104; five or fewer, or a missing
                    // feed, sets 1105. Example: a page of 6 gives 1104, a page of 5 gives 1105.
                    if (feedPageEntity.getData() != null && feedPageEntity.getData().getFeed() != null && feedPageEntity.getData().getFeed().size() > 5) {
                        adapter.setState(1104);
                    } else {
                        adapter.setState(1105);
                    }

                    // First page: the old rows are cleared first. If that page is empty, the empty
                    // view is shown, and tapping it reloads from cursor 0.
                    if (cursor == 0) {
                        adapter.clearItems();
                        if ((feedPageEntity.getData() == null || feedPageEntity.getData().getFeed() == null || feedPageEntity.getData().getFeed().size() == 0) && loadingView != null) {
                            loadingView.showEmpty();
                            loadingView.setOnEmptyClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    cursor = 0;
                                    loadingView.showLoading();
                                    loadFeed();
                                }
                            });
                        }
                    }

                    // Rows are appended before the cursor advances, so the next request continues
                    // after the rows just added.
                    if (feedPageEntity.getData() != null) {
                        adapter.appendItems(feedPageEntity.getData().getFeed());
                        cursor = feedPageEntity.getData().getCursor();
                        if (feedPageEntity.getData().getExt() != null) {
                            // Counts are posted only for first-page loads, so load-more pages do
                            // not repost them.
                            if (loadMode == 1) {
                                ClassifyCountExt classifyCountExt = feedPageEntity.getData().getExt().getClassifyCount();
                                if (classifyCountExt != null) {
                                    MyApplication.getBus().post(classifyCountExt);
                                }
                            }
                        }
                    }
                } else {
                    // Business failure: the retry calls loadFeed without resetting cursor or mode.
                    if (loadingView != null) {
                        loadingView.showFailed(feedPageEntity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadFeed();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Bounds is handled only when bottom matches this tab. left picks the action (1 to 5), top is
     * passed as the entry id and right as the entry's row index. Actions 1, 2, 3 and 5 ask for
     * confirmation first; 4 runs immediately.
     */
    public void onEvent(final Bounds bounds) {
        if (bounds != null && bounds.getBottom() == position) {
            switch (bounds.getLeft()) {
                case 1:
                    // Dialogs are created once and reused. Click listeners are reassigned on every
                    // event so that OK uses this event's final bounds.
                    if (confirmDialog == null) {
                        confirmDialog = new CustomDialog(context);
                    }
                    confirmDialog.showTwoButtons("确定要使用1次刷新？", "确定", "取消");
                    confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                            // refresh false: the entry is moved to the top of the list in place
                            // instead of the list being reloaded.
                            moveToTop(bounds.getTop(), bounds.getRight(), false);
                        }
                    });

                    confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });
                    break;
                case 2:
                    if (detailDialog == null) {
                        detailDialog = new ConfirmDialog2(context);
                    }
                    detailDialog.showInfo("确定此信息已成交？", "成交后，内容状态将被更新，其他用户仍然可见", "确定", "取消");
                    detailDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            detailDialog.dismiss();
                            // Marks the entry done; updateStatus updates only its title and does
                            // not reload.
                            updateStatus(bounds.getTop(), bounds.getRight());
                        }
                    });

                    detailDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            detailDialog.dismiss();
                        }
                    });
                    break;
                case 3:
                    if (detailDialog == null) {
                        detailDialog = new ConfirmDialog2(context);
                    }
                    detailDialog.showInfo("确定要下架信息？", "一旦下架，该内容将不再显示在此分类下，所有用户均不可见", "确定", "取消");
                    detailDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            detailDialog.dismiss();
                            //after that, refresh!
                            reloadAfterUpdate(bounds.getTop(), bounds.getRight());
                        }
                    });

                    detailDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            detailDialog.dismiss();
                        }
                    });
                    break;
                case 4:
                    // Runs without confirmation, and with refresh true, so the row is removed and
                    // the first page reloaded.
                    moveToTop(bounds.getTop(), bounds.getRight(), true);
                    break;
                case 5:
                    if (confirmDialog == null) {
                        confirmDialog = new CustomDialog(context);
                    }
                    confirmDialog.showTwoButtons("确定要删除此内容？", "确定", "取消");
                    confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                            //after that, refresh!
                            reloadAfterDelete(bounds.getTop(), bounds.getRight());
                        }
                    });

                    confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });
                    break;
            }

        }
    }

    /**
     * Calls refreshClassifyInfo for the id. On success with refresh true, the row at position is
     * removed, page one is reloaded and an info dialog is shown. With refresh false, the row (and
     * its following separator) is rotated to the top of the sub adapter list. Failures only
     * dismiss the progress dialog.
     */
    private void moveToTop(final int id, final int position, final boolean refresh) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage("正在加载中");
        progressDialog.show();

        if (addRequest == null) {
            addRequest = new ApiRequest2<>();
        }
        addRequest.refreshClassifyInfo(id, new ResponseCallback<MyClassifyResultEntity>() {
            @Override
            public void onError(Request request, Exception e, int httpCode) {
                super.onError(request, e, httpCode);
                // On error the progress dialog is closed and nothing else changes.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(MyClassifyResultEntity classifyResultEntity) {
                super.onSuccess(classifyResultEntity);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (classifyResultEntity.getRet() == 0) {
                    if (refresh) {
                        adapter.removeItem(position);
                        //after that, refresh!
                        cursor = 0;
                        loadMode = 1;
                        loadFeed();
                        if (detailDialog == null) {
                            detailDialog = new ConfirmDialog2(context);
                        }
                        detailDialog.showInfo("刷新成功", "内容已移至“显示中”", "知道了");
                        detailDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                detailDialog.dismiss();
                            }
                        });
                    } else {
                        // Here position is the row index from Bounds.getRight(). An index outside
                        // the sub adapter list skips both the reordering and the subtitle update.
                        if (position >= 0 && position < adapter.getAdapters().size()) {
                            if (position > 0) {//not first item
                                List<com.alibaba.android.vlayout.DelegateAdapter.Adapter> list = adapter.getAdapters();
                                // end includes the separator after the row when the next sub
                                // adapter is a ClassifyLineAdapter. Example: [A0, L0, A1, L1, A2]
                                // with position 2 gives end 3; subList(0, 4) rotated by 2 becomes
                                // [A1, L1, A0, L0]. Without a separator, end is 2 and subList(0,
                                // 3) rotated by 1 becomes [A1, A0, L0].
                                int end = (position + 1 < list.size() && list.get(position + 1) instanceof ClassifyLineAdapter) ? position + 1 : position;
                                Collections.rotate(list.subList(0, end + 1), end + 1 - position);//条目（及其分隔线）移到最前
                                adapter.setAdapters(list);
                                // Reports the row's move to index 0, and the separator's move to 1
                                // when one was moved, matching the rotation; then rebinds the
                                // range starting at 0.
                                adapter.notifyItemMoved(position, 0);
                                if (end > position) adapter.notifyItemMoved(end, 1);
                                adapter.notifyItemChanged(0);
                                adapter.notifyItemRangeChanged(0, adapter.getItemCount() - 1);
                                recyclerView.scrollToPosition(0);
                                //reset position value
                                for (int j = 0; j < adapter.getAdapters().size(); j++) {
                                    // After rotation the indexes have shifted, so each
                                    // ClassifyItemAdapter gets its new index j in the list.
                                    com.alibaba.android.vlayout.DelegateAdapter.Adapter item = adapter.getAdapters().get(j);
                                    if (item instanceof ClassifyItemAdapter) {
                                        ((ClassifyItemAdapter) item).setPosition(j);
                                    }
                                }
                            }
                            // Index 0 now holds the moved row (or already held it when position
                            // was 0), so the addLog text from the response becomes its subtitle.
                            adapter.setItemSubtitle(0, classifyResultEntity.getData().getAddLog());
                        }
                    }

                }
            }
        });
    }

    /**
     * Calls markClassifyDone for the id. The row title changes only when ret is 0, data is present
     * and done equals 1; otherwise the list is left as it is.
     */
    private void updateStatus(final int id, final int position) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage("正在加载中");
        progressDialog.show();

        if (classifyRequest == null) {
            classifyRequest = new ApiRequest2<>();
        }
        classifyRequest.markClassifyDone(id, new ResponseCallback<MyClassifyResultEntity>() {
            @Override
            public void onError(Request request, Exception e, int httpCode) {
                super.onError(request, e, httpCode);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(MyClassifyResultEntity classifyResultEntity) {
                super.onSuccess(classifyResultEntity);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (classifyResultEntity.getRet() == 0 && classifyResultEntity.getData() != null) {
                    int done = classifyResultEntity.getData().getDone();
                    if (done == 1) {
                        adapter.setItemTitle(position, classifyResultEntity.getData().getAddLog());
                    }
                }
            }
        });
    }

    /**
     * Calls offShelfClassifyInfo for the id; on ret 0 it reloads from the first page instead of
     * editing the adapter.
     */
    private void reloadAfterUpdate(final int id, final int position) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage("正在加载中");
        progressDialog.show();

        if (classifyRequest == null) {
            classifyRequest = new ApiRequest2<>();
        }
        classifyRequest.offShelfClassifyInfo(id, new ResponseCallback<MyClassifyResultEntity>() {
            @Override
            public void onError(Request request, Exception e, int httpCode) {
                super.onError(request, e, httpCode);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(MyClassifyResultEntity classifyResultEntity) {
                super.onSuccess(classifyResultEntity);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // cursor 0 makes onSuccess clear the adapter, so the taken-down entry disappears
                // along with the old rows.
                if (classifyResultEntity.getRet() == 0) {
                    loadMode = 1;
                    cursor = 0;
                    loadFeed();
                }
            }
        });
    }

    /**
     * Calls deleteClassifyInfo for the id; on ret 0 it reloads from the first page like
     * reloadAfterUpdate.
     */
    private void reloadAfterDelete(final int id, final int position) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage("正在加载中");
        progressDialog.show();

        if (classifyRequest == null) {
            classifyRequest = new ApiRequest2<>();
        }
        classifyRequest.deleteClassifyInfo(id, new ResponseCallback<MyClassifyResultEntity>() {
            @Override
            public void onError(Request request, Exception e, int httpCode) {
                super.onError(request, e, httpCode);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(MyClassifyResultEntity classifyResultEntity) {
                super.onSuccess(classifyResultEntity);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (classifyResultEntity.getRet() == 0) {
                    loadMode = 1;
                    cursor = 0;
                    loadFeed();
                }
            }
        });
    }

    /**
     * Tab 2 reloads page one on any pay event. Tab 3 acts only when the tag matches and the code
     * is 9000: callbackName is parsed as the row index to remove, and a success dialog is shown.
     */
    public void onEvent(PayResultEvent event) {
        if (position == 2) {
            //after that, refresh!
            loadMode = 1;
            cursor = 0;
            loadFeed();
        }
        if (position == 3) {
            if (event == null) {
                return;
            }
            // A null event returns before this point, but only in the tab 3 branch.
            if (event.getTag().equals("MyClassifyFragment3")) {
                if (event.getCode() == 9000) {
                    String positionText = event.getCallbackName();
                    try {
                        // If callbackName is not an integer, NumberFormatException is caught and
                        // printed; no row is removed and no dialog is shown.
                        int itemPosition = Integer.parseInt(positionText);
                        adapter.removeItem(itemPosition);
                        if (detailDialog == null) {
                            detailDialog = new ConfirmDialog2(context);
                        }
                        String migrateArea;
                        // Status 2 picks a different message; status 1 and every other value share
                        // the same one.
                        if (event.getStatus() == 1) {
                            migrateArea = "内容已移至“显示中”";
                        } else if (event.getStatus() == 2) {
                            migrateArea = "内容已移至“审核中”";
                        } else {
                            migrateArea = "内容已移至“显示中”";
                        }
                        detailDialog.showInfo("支付成功", migrateArea, "知道了");
                        detailDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                detailDialog.dismiss();
                            }
                        });
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops bus delivery to this fragment, which would otherwise still receive events after
        // being destroyed.
        MyApplication.getBus().unregister(this);
    }

    @Override
    public int getLayoutId() {
        // The layout must contain the swiperefreshlayout and recyclerView ids looked up in
        // initData.
        return R.layout.fragment_my_classify;
    }

}
