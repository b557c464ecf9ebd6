/*
 * Shows one tab's activity list in a vertical list with a paging footer. On first show it prefers
 * a cached copy and then refreshes it from the network. fetchData gets the cache and calls
 * initViews, which reads the arguments and builds the loader, listeners and adapter. It then
 * either shows the cached entity and requests a reset first page, or requests directly with the
 * page from the arguments. requestData is the only network path; its callback replaces or appends
 * adapter data depending on the requested page and sets noMoreData from the result size. onDestroy
 * writes the adapter's list back under the same key that fetchData reads next time.
 */
package com.galteno.forum.fragment.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.qianfanyun.cache.helper.CacheHelper;
import com.squareup.okhttp.Request;
import com.wangjing.utilslibrary.Logger;
import com.galteno.forum.R;
import com.galteno.forum.api.ColumnLoader;
import com.galteno.forum.base.AdFragment;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.home.HomeActivitysEntity;
import com.galteno.forum.fragment.adapter.ActivityListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页活动列表
 */

public class MultiHomeActivityFragment extends AdFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    private ColumnLoader<HomeActivitysEntity> loader;
    private ActivityListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private CacheHelper cache;
    private String cacheKey;

    private int tabId;
    private int page = 1;
    /**
     * Sent with every request, but only resetPaging changes it here, always to 0.
     */
    private int lastTime = 0;
    /**
     * Handed to the adapter at construction; this class does not otherwise modify it.
     */
    private List<HomeActivitysEntity.DataEntity> dataList = new ArrayList<>();
    /**
     * Starts as true so that no scroll-triggered load happens before the first success sets it
     * from the page size.
     */
    private boolean noMoreData = true;

    @Override
    protected void initData() {
        Logger.d("MultiHomeActivityFragment", "init");
    }


    /**
     * Keys read by initViews are "tab_id", "page" and "last_time"; each defaults to 0 when absent.
     */
    public static MultiHomeActivityFragment newInstance(int tabId,String city,int page, int lastTime) {

        Bundle args = new Bundle();
        args.putInt("tab_id", tabId);
        args.putString("city", city);
        args.putInt("page", page);
        args.putInt("last_time", lastTime);

        return newInstance(args);
    }

    public static MultiHomeActivityFragment newInstance(Bundle args) {
        MultiHomeActivityFragment fgm = new MultiHomeActivityFragment();
        fgm.setArguments(args);
        return fgm;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_homeactivity;
    }

    @Override
    public void fetchData() {
        Logger.d("MultiHomeActivityFragment", "onFirstUserVisible");
        loadingView.showLoading(false);
        cache = CacheHelper.getInstance(context);
        initViews();
        // cacheKey is only set in initViews, so initViews must run before this read.
        HomeActivitysEntity homeActivitysEntity = (HomeActivitysEntity) cache.getAsObject(cacheKey);
        if (homeActivitysEntity != null && homeActivitysEntity.getData() != null && homeActivitysEntity.getData().size() > 0) {
            Logger.log("dev===>使用本地缓存"); //优先使用本地缓存
            loadFromCache(homeActivitysEntity, true);
            swiperefreshlayout.setRefreshing(true);

            // After showing the cache, paging resets to page 1 and lastTime 0 so the response
            // replaces the cached list. The else branch uses the page from the arguments, which is
            // 0 when that key is absent.
            resetPaging();
            requestData(tabId, "", page, lastTime);
        } else {
            Logger.log("dev===>请求网络数据");
            requestData(tabId, "", page, lastTime);
        }
    }

    /**
     * @param tab  分类id
     * @param city 城市
     * @param page 拉取第几页
     */
    private void requestData(int tab, String city, final int page, int lastTime) {
        // page is the request's final parameter, so the callbacks act on the page that was
        // requested even if the field changes before the response arrives.
        loader.getHomeActivities(tab, city, page, lastTime, new ResponseCallback<HomeActivitysEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {

                HomeActivitysEntity homeActivitysEntity = (HomeActivitysEntity) cache.getAsObject(cacheKey);

                // Only a first-page failure touches the main view: it shows the cached list or, if
                // there is none, the failure view. Every failure sets footer state 3.
                if (page == 1) {
                    if (homeActivitysEntity != null) {
                        loadFromCache(homeActivitysEntity, false);
                    } else {
                        loadingView.showFailed(false, statusCode);
                    }
                }

                // 底部显示加载失败
                adapter.setFooterState(3);

                if (swiperefreshlayout.isRefreshing()) {
                    // The spinner is hidden after 500 ms on errors, while onSuccess hides it at
                    // once.
                    swiperefreshlayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swiperefreshlayout.setRefreshing(false);
                        }
                    }, 500);
                }

            }

            @Override
            public void onSuccess(HomeActivitysEntity entity) {
                super.onSuccess(entity);
                try {
                    loadingView.dismissLoadingView();
                    if (entity.getRet() == 0) {
                        final int size = entity.getData().size();
                        if (page == 1) {
                            // A first-page response replaces the list, and an empty first page
                            // also shows the empty view with its message.
                            adapter.clearData();
                            if (size == 0) {
                                loadingView.showEmpty(R.mipmap.icon_empty, "这两天没有活动安排哦，敬请期待~");
                            }
                        }
                        adapter.addData(entity.getData(), adapter.getItemCount());
                        updateFooterState(entity.getData().size());

                        // A page size of 10 is assumed: 7 items mean no more data, while 10 items
                        // let the next scroll to the bottom request page + 1.
                        if (size < 10) {
                            noMoreData = true;
                        } else {
                            noMoreData = false;
                        }

                    } else {
                        // A nonzero ret follows the same steps as onError, without the delayed
                        // spinner hide.
                        HomeActivitysEntity homeActivitysEntity = (HomeActivitysEntity) cache.getAsObject(cacheKey);
                        if (page == 1) {
                            if (homeActivitysEntity != null) {
                                loadFromCache(homeActivitysEntity, false);
                            } else {
                                loadingView.showFailed(false, entity.getRet());
                            }
                        }

                        // 底部显示加载失败
                        adapter.setFooterState(3);
                    }
                    if (swiperefreshlayout != null) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    // Exceptions in the handler, such as null data, are printed and swallowed, and
                    // the spinner may then stay shown.
                    e.printStackTrace();
                }

            }
        });
    }

    //@param size 一页size=10,size < 一页数目 加载下一页不会出现底部刷新效果
    private void updateFooterState(int size) {
        try {
            // 10 or more items set footer state 1, and 0 to 9 set state 2; a negative size leaves
            // the footer unchanged.
            if (size >= 10) {
                adapter.setFooterState(1);
            } else if (size >= 0 && size < 10) {
                adapter.setFooterState(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {

        if (getArguments() != null) {
            tabId = getArguments().getInt("tab_id", 0);
            page = getArguments().getInt("page", 0);
            lastTime = getArguments().getInt("last_time", 0);
        }

        // For example, tab 3 gives the key "homeActivity3".
        cacheKey = "homeActivity" + tabId;

        loader = new ColumnLoader<HomeActivitysEntity>();
        swiperefreshlayout.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);


        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Pull-to-refresh resets only page; lastTime keeps its current value.
                page = 1;
                requestData(tabId, "", page, lastTime);
            }
        });


        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() { //滚动加载更多
            private int lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // noMoreData is set to true before requesting, so repeated idle events at the
                // bottom cannot fire again until a successful response sets it. After a failed
                // request it stays true, and scrolling no longer loads more.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1) == adapter.getItemCount() && !noMoreData) {
                    noMoreData = true;

                    page++;

                    //加载下一页
                    requestData(tabId, "", page, lastTime);
                    Logger.d("onScrollStateChanged==》", "到底啦");
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });


        // The adapter gets refreshHandler, whose message with what 1 re-requests the current page.
        adapter = new ActivityListAdapter(getActivity(), dataList, refreshHandler);
        recyclerView.setAdapter(adapter);

        // Both retry clicks request the current page field, which after a failed scroll load is
        // the page that failed.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                loadingView.showLoading(false);
                requestData(tabId, "", page, lastTime);
            }
        });
        loadingView.setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showLoading(false);
                requestData(tabId, "", page, lastTime);
            }
        });

    }

    /**
     * A field initialiser, so the handler already exists when initViews passes it to the adapter.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    requestData(tabId, "", page, lastTime);
                    break;
            }
        }
    };

    @Override
    public void onLazyInit() {
        // Jumps to position 20 first if needed, so the smooth scroll covers at most 20 items.
        // Then, unless a refresh is already showing, it waits 1000 ms and reloads page 1 with
        // lastTime reset.
        if(recyclerView!=null&&layoutManager!=null){
            if (layoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
            if (!swiperefreshlayout.isRefreshing()) {
                swiperefreshlayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetPaging();
                        requestData(tabId, "", page, lastTime);
                    }
                }, 1000);
            }
        }

    }

    private void resetPaging() {
        page = 1;
        lastTime = 0;
    }

    /**
     * 使用缓存数据时更新底部状态与加载视图
     */
    private void loadFromCache(HomeActivitysEntity homeActivitysEntity, boolean isNeedScroll) {
        adapter.clearData();
        adapter.addData(homeActivitysEntity.getData(), adapter.getItemCount());
        updateFooterState(homeActivitysEntity.getData().size());
        if (isNeedScroll) {
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
        if (loadingView.isShowing()) {
            loadingView.dismissLoadingView();
        }
    }


    @Override
    public void onReload() {
        // Same steps as onLazyInit, though only recyclerView is null-checked here.
        if (recyclerView != null) {
            if (layoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);

            if (!swiperefreshlayout.isRefreshing()) {
                swiperefreshlayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetPaging();
                        requestData(tabId, "", page, lastTime);
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void loadData() {
        // Clears this tab's cached list; it does not refetch.
        if (cache != null) {
            cache.remove(cacheKey);
        }

    }

    @Override
    public void onDestroy() {

        // A non-null adapter means initViews ran, and fetchData set cache before calling it. An
        // empty saved list is ignored by fetchData's size check next time.
        if (adapter != null) {
            HomeActivitysEntity homeActivitysEntity = new HomeActivitysEntity();
            homeActivitysEntity.setData(adapter.getDataList());
            cache.put(cacheKey, homeActivitysEntity);
        }
        super.onDestroy();
    }
}
