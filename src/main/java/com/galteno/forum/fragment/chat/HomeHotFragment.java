/*
 * Shows a paged vertical list of HomeHotEntity items. It loads page 1 on start, reloads page 1 on
 * pull-to-refresh, and fetches the next page when scrolling stops at the last item. Every request
 * goes through loadData, whose callback clears the list on page 1, appends each page, sets the
 * footer state and decides from the page size whether paging may continue. The noMoreData flag
 * gates paging: it starts true and becomes false only after a successful page of five or more
 * items. A failed first page goes to the shared loading view with a retry; a failed later page
 * only changes the footer.
 */
package com.galteno.forum.fragment.chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.squareup.okhttp.Request;
import com.wangjing.utilslibrary.Logger;
import com.galteno.forum.R;
import com.galteno.forum.api.ColumnLoader;
import com.galteno.forum.base.BaseFragment;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.home.HomeHotEntity;
import com.galteno.forum.fragment.adapter.HotListAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeHotFragment extends BaseFragment {
    SwipeRefreshLayout refreshLayout;
    private HotListAdapter      adapter;
    RecyclerView                recyclerView;
    private LinearLayoutManager layoutManager;
    private ColumnLoader<HomeHotEntity> requester;
    /**
     * This flag is set to true before each next-page request and recomputed only on a successful
     * response, so it also keeps one scroll from starting a second load.
     */
    private boolean noMoreData = true; //没有数据了﹣﹣瀑布流控制一次加载过程
    /**
     * Page number of the latest request. Inside loadData's callback, the parameter of the same
     * name shadows this field.
     */
    private int                    page        = 1;
    private List<HomeHotEntity.DataEntity> dataList = new ArrayList<>();

    public static HomeHotFragment newInstance() {
        Bundle        args     = new Bundle();
        HomeHotFragment fragment = new HomeHotFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A message whose what is 1 reloads the current page; any other message is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
                loadData(page);
            }
        }
    };
    @Override
    protected void initData() {
        initViews();
        loadData(page);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_homehot;
    }

    private void initViews() {
        refreshLayout = ((SwipeRefreshLayout) getContentView().findViewById(R.id.swiperefreshlayout));
        recyclerView = ((RecyclerView) getContentView().findViewById(R.id.recyclerView));
        requester = new ColumnLoader<>();
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts at page 1, which makes the callback clear the
                // list before adding items.
                page = 1;
                loadData(page);
            }
        });
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The position is saved on every scroll so the idle-state check below can tell
                // whether the last adapter item is visible.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Example: with 10 items, if scrolling stops while position 9 is visible, then 9 +
                // 1 == 10, so the next page is requested when paging is open.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    if (!noMoreData) {
                        // Paging is closed before the request, so more idle events at the bottom
                        // cannot start a duplicate load; a successful response reopens it.
                        noMoreData = true;
                        page++;
                        loadData(page);
                        Logger.d("onScrollStateChanged==》", "到底啦");
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // The handler above goes to the adapter; a what-1 message through it reloads the current
        // page.
        adapter = new HotListAdapter(getContext(), dataList,handler);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 刷新加载数据
     */
    private void loadData(final int page) {
                requester.loadHomeHot(page,new ResponseCallback<HomeHotEntity>() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        //隐藏刷新
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e, int errorCode) {
                        // Only a failed first page replaces the screen with the failure view, and
                        // its retry click reads the field page rather than this call's parameter.
                        // A failed later page only sets footer state 3, and the items already
                        // shown stay.
                        if (page == 1) {
                            loadingView.showFailed(errorCode);
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadData(HomeHotFragment.this.page);
                                }
                            });
                        } else {
                            adapter.setFooterState(3);
                        }
                    }

                    @Override
                    public void onSuccess(HomeHotEntity response) {
                        super.onSuccess(response);
                        try {
                            HomeHotEntity entity = response;
                            loadingView.dismissLoadingView();
                            if (entity.getRet() == 0) {  //成功
                                int size = entity.getData().size();
                                // A first page replaces the list, so old items are dropped before
                                // the new ones are added; an empty first page also shows the empty
                                // view.
                                if (page == 1) {
                                    adapter.clear();
                                    if (size == 0) { //没有数据
                                        loadingView.showEmpty(false);
                                    }
                                }
                                // New items are inserted at the current item count, so each later
                                // page is appended after what is already shown.
                                adapter.addData(entity.getData(), adapter.getItemCount());//加载新数据
                                //根据返回数据判断是否显示更多
                                showFooter(entity.getData().size());
                                // A page with fewer than five items counts as the last one.
                                // Example: 3 items set noMoreData to true and footer state 2,
                                // while 5 items reopen paging and set footer state 1.
                                if (size < 5) {
                                    noMoreData = true;
                                } else {
                                    noMoreData = false;
                                }
                            } else { //失败
                            	// A non-zero ret shows the failure view with ret as its code, on
                            	// any page, and sets footer state 3.
                            	adapter.setFooterState(3);
                                loadingView.showFailed(entity.getRet());
                                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadData(HomeHotFragment.this.page);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * 根据本页数据条数设置列表底部状态
     *
     * @param length 本页数据条数
     */
    private void showFooter(int length) {
        // Five or more items give footer state 1, and zero to four give state 2. A negative length
        // leaves the footer unchanged.
        if (length >= 5) {
        	adapter.setFooterState(1);
        } else if (length >= 0 && length < 5) {
        	adapter.setFooterState(2);
        }
    }
}
