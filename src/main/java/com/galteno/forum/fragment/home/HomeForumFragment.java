/*
 * Shows one column's forum feed in a vertically scrolling list, with a header for the forum's
 * name, description and logo, and supports pull-to-refresh and paging. fetchData reads the column
 * id, shows any cached first page at once, then calls loadPage, which asks ColumnLoader for a page
 * and sends results through handleResponse into HomeAdapter and the header views. The fields page,
 * cursor, isLoading, hasMoreData and requestSeq are shared by the refresh listener, the scroll
 * listener, the reload hooks and the network callbacks. A successful first page is written to
 * CacheHelper and is read back when a first-page request fails or when refreshing.
 */
package com.galteno.forum.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;
import com.qianfanyun.cache.helper.CacheHelper;
import com.wangjing.utilslibrary.Logger;
import com.galteno.forum.R;
import com.galteno.forum.api.ColumnLoader;
import com.galteno.forum.activity.Forum.ForumPlateActivity;
import com.galteno.forum.activity.delegate.adapter.HomeAdapter;
import com.galteno.forum.base.AdFragment;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.infoflowmodule.HomeColumnForumExt;
import com.galteno.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.galteno.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.galteno.forum.util.StringUtils;
import com.galteno.forum.wedgit.behavior.CommonBehavior;
import com.galteno.forum.wedgit.FeedItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道虚拟布局
 */
public class HomeForumFragment extends AdFragment {

    /**
     * Bundle key under which newInstance stores the column id that fetchData reads back.
     */
    public final static String CHN_ID = "col_id";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_top_forum)
    RelativeLayout rl_top_forum;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;

    //top
    @BindView(R.id.img_forum)
    SimpleDraweeView img_forum;
    @BindView(R.id.tv_forum_name)
    TextView tv_forum_name;
    @BindView(R.id.tv_describe)
    TextView tv_describe;

    /**
     * Built in initViews; onLazyInit and onReload null-check it because they may run before
     * initViews.
     */
    private CommonBehavior topBehavior;
    /**
     * True until the list first reaches the idle scroll state, when the loading view is dismissed
     * once and this turns false.
     */
    private boolean searchBarVisible = true;
    /**
     * Page number sent to the loader: 1 for the first page, raised by one for each load-more and
     * reset to 1 on every refresh.
     */
    private int page = 1; //设置page为1
    /**
     * Cursor from the last successful response, sent with the next request; reset to 0 along with
     * page.
     */
    private int cursor = 0; //设置每页初始为条目中从0开始
    /**
     * Set by loadPage and cleared in onAfter, so the scroll listener does not start a second
     * load-more while one is pending.
     */
    private boolean isLoading = false;
    /**
     * Set by updateFooterState: false once a page brings fewer than 20 feed items.
     */
    private boolean hasMoreData = true;
    /**
     * Raised only when a first-page request starts; each callback compares its captured value with
     * this, so a refresh makes every earlier pending response stale.
     */
    private int requestSeq = 0; //第一页请求序号，用于忽略过期的响应

    private ColumnLoader<ModuleDataEntity> dataLoader;
    private VirtualLayoutManager layoutManager;
    private HomeAdapter adapter;
    private int columnId;

    //话题缓存
    private ModuleDataEntity.DataEntity forumData;
    /**
     * -1 until a forum header has been bound; the header click does nothing while it stays -1.
     */
    private int forumId = -1;

    /**
     * Built in fetchData from the column id, for example column 5 gives "forum_cache_key5", so
     * each column keeps its own cache entry.
     */
    public String cacheKey = null;
    private CacheHelper cacheManager;

    /**
     * Pass only the column id here; fetchData reads it back from the arguments.
     */
    public static HomeForumFragment newInstance(int columnId) {
        Bundle b = new Bundle();
        b.putInt(CHN_ID, columnId);
        HomeForumFragment fragment = new HomeForumFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_forum;
    }

    /**
     * Entry point for loading: the views and the loader must be set up before loadPage runs, and
     * cached data is shown before the network request starts.
     */
    @Override
    public void fetchData() {

        // Without arguments columnId stays 0, so the cache key and the request both use column 0.
        if (getArguments() != null) {
            columnId = getArguments().getInt(CHN_ID);
        }
        cacheKey = "forum_cache_key" + columnId;
        loadingView.showLoading(false);
        dataLoader = new ColumnLoader<>();
        //缓存管理器
        cacheManager = CacheHelper.getInstance(context);

        // Must run before bindForumInfo below, which writes into the adapter that initViews
        // creates.
        initViews();

        //首次显示加载缓存中数据
        try {
            //读取缓存数据
            forumData = (ModuleDataEntity.DataEntity) cacheManager.getAsObject(cacheKey);
        } catch (ClassCastException e) {
            // A cached object of another type is treated like an empty cache, so the page goes on
            // to load from the network.
            forumData = null;
            e.printStackTrace();
        }

        //如果缓存数据存在，则绑定到界面
        if (forumData != null) {
            // Keeps the refresh spinner turning over the cached content until onAfter of the
            // network request stops it.
            swipeRefreshLayout.setRefreshing(true);
            bindForumInfo();
        }

        //加载网络数据
        loadPage(page);
    }

    /**
     * 控件初始化
     */
    private void initViews() {
        // Sets up the animation of the top forum header; onLazyInit and onReload later call hide
        // on it.
        topBehavior = CommonBehavior.from(rl_top_forum)
                .setOffset(80)
                .setThreshold(100)
                .setDuration(400)
                .setInterpolator(new LinearOutSlowInInterpolator());

        //创建vlayout的manager
        layoutManager = new VirtualLayoutManager(context);
        // Lets the shared pool reuse child views when the list is detached.
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter shares the RecyclerView's pool and this layout manager, so it must be
        // created after the manager is attached.
        adapter = new HomeAdapter(context, recyclerView.getRecycledViewPool(), layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new FeedItemDecoration(context, 70.0F));

        //下拉刷新
        swipeRefreshLayout.setColorSchemeResources(R.color
                        .holo_blue_bright,
                R.color.holo_green_light,
                R.color.holo_orange_light,
                R.color.holo_red_light
        );

        //下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh always restarts at page 1 and cursor 0, so the next response
                // replaces the list.
                page = 1;
                cursor = 0;
                // Shows the cached first page again while the fresh request is pending.
                forumData = (ModuleDataEntity.DataEntity) cacheManager.getAsObject(cacheKey);
                //如果缓存数据存在，则绑定到界面
                if (forumData != null) {
                    bindForumInfo();
                }
                loadPage(page);
            }
        });


        //上拉加载下一页数据，滚动停止时关闭加载视图
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Last visible position, saved on every scroll, so the idle-state check can tell
            // whether the end of the list was reached.
            private int lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Pull-to-refresh works only while item 0 is fully visible, so a downward swipe in
                // mid-list scrolls instead of refreshing.
                swipeRefreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // This branch runs only once, on the first idle state.
                if (searchBarVisible && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loadingView.dismissLoadingView();
                    searchBarVisible = false;

                    Logger.d("ForumFragment", "hideSearchBarScrollStateChanged");
                }
                // Loads more only when the list stops with its last item showing, for example
                // lastVisibleItem 40 with 41 items, no load is pending and the last page had at
                // least 20 items.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && !isLoading && hasMoreData) {
                    // The page is raised before the request, because loadPage sends the field and
                    // not its argument.
                    page = page + 1;
                    loadPage(page);
                    adapter.setFooterState(1103);
                }
            }
        });

        rl_top_forum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header opens a forum only after a forum id has come from the cache or the
                // network.
                if (forumId != -1) {
                    Intent intent = new Intent(context, ForumPlateActivity.class);
                    intent.putExtra("fid", String.valueOf(forumId));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * A message with what equal to 1 reloads the current page; any other value is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loadPage(page);

                    break;
            }
        }
    };

    /**
     * 加载第{page}页数据
     */
    private void loadPage(final int page) {
        // Blocks further load-more calls until onAfter clears the flag.
        isLoading = true;
        // A first-page call takes a new sequence number, while later pages share the current one,
        // so starting a refresh also makes pending later-page responses stale.
        final int seq = page == 1 ? ++requestSeq : requestSeq;
        // The request uses the field page and the saved cursor; the page argument is used only in
        // onError.
        dataLoader.getColumnData(columnId, this.page, cursor, new ResponseCallback<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity moduleData) {
                // Drops the result when a newer first-page request has started since this one.
                if (seq != requestSeq) {
                    return;
                }
                handleResponse(moduleData);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (seq != requestSeq) {
                    return;
                }
                // A stale response leaves isLoading as it is, because the newer request still owns
                // it.
                isLoading = false;

                //停止刷新动作
                try {
                    // The view may already be gone when the response arrives, hence the null check
                    // and the catch.
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                if (seq != requestSeq) {
                    return;
                }
                try {
                    // A failed first page falls back to the cache, or shows the failure view with
                    // a retry that loads the current page again; a failed later page changes only
                    // the footer.
                    if (page == 1) {
                        //第一页加载失败时读取缓存数据
                        forumData = (ModuleDataEntity.DataEntity) cacheManager.getAsObject(cacheKey);
                        if (forumData == null) {
                            //显示加载失败
                            loadingView.showFailed(false, errorCode);
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadingView.showLoading(false);
                                    loadPage(HomeForumFragment.this.page);

                                }
                            });
                        } else {
                            bindForumInfo();//读取缓存数据
                        }
                    } else {
                        //不是第一页则需要修改footer类型
                        adapter.setFooterState(1106);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            // Handles the data only when ret is 0 and data is present; any other reply is handled
            // like an error.
            public void handleResponse(ModuleDataEntity moduleData) {
                super.onSuccess(moduleData);
                try {
                    int ret = moduleData.getRet();
                    if (ret == 0 && moduleData.getData() != null) {
                        List<ModuleItemEntity> datas = moduleData.getData().getFeed();
                        HomeColumnForumExt forumInfo = moduleData.getData().getExt().getForumInfo();

                        // A first page replaces the list, and is cached only when it has feed
                        // items or forum info.
                        if (HomeForumFragment.this.page == 1) {
                            adapter.clear();
                            if ((datas == null || datas.size() == 0) && forumInfo == null) {
                                // 当请求的第一页数据为空的时候，客户端展示空页面
                                loadingView.showEmpty(false);
                            } else {
                                //存储第一页数据
                                cacheManager.put(cacheKey, moduleData.getData());
                            }
                        }

                        // Updates the header and forumId whenever a response has forum info.
                        if (forumInfo != null) {
                            tv_forum_name.setText(forumInfo.getFname());
                            tv_describe.setText(forumInfo.getDescrip());
                            if (!StringUtils.isEmpty(forumInfo.getLogo())) {
                                img_forum.setImageURI(forumInfo.getLogo());
                            }
                            forumId = forumInfo.getFid();
                        }

                        try {
                            // A missing feed counts as zero items, so updateFooterState marks the
                            // end of the data.
                            datas = datas == null ? new ArrayList<ModuleItemEntity>():datas;
                            int reqSize = datas.size();
                            adapter.addData(moduleData.getData());
                            //更新footer状态
                            updateFooterState(reqSize);
                            // The loading view closes 200 ms after the data is added.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadingView.dismissLoadingView();
                                }
                            },200);

                            // Saved last, so that the next page request continues from this
                            // response.
                            cursor = moduleData.getData().getCursor();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        //请求异常或返回为false时
                        adapter.setFooterState(1106);
                        // For a first page with a bad reply, the cache is used if present;
                        // otherwise the failure view and its retry are shown.
                        if (HomeForumFragment.this.page == 1) {
                            forumData = (ModuleDataEntity.DataEntity) cacheManager.getAsObject(cacheKey);
                            if (forumData == null) {
                                loadingView.showFailed(false, moduleData.getRet());
                                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadingView.showLoading(false);
                                        loadPage(HomeForumFragment.this.page);

                                    }
                                });
                            } else {
                                bindForumInfo();//读取缓存数据
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 绑定缓存数据
     */
    private void bindForumInfo() {

        // Needs forumData to be non-null; each caller checks this first. The cached page replaces
        // the whole list.
        HomeColumnForumExt forumInfo = forumData.getExt().getForumInfo();
        if (forumInfo != null) {
            tv_forum_name.setText(forumInfo.getFname());
            tv_describe.setText(forumInfo.getDescrip());
            if (!StringUtils.isEmpty(forumInfo.getLogo())) {
                img_forum.setImageURI(forumInfo.getLogo());
            }
            forumId = forumInfo.getFid();
        }
        //关闭菊花
        loadingView.dismissLoadingView();
        //重置
        adapter.clear();
        //添加item数据,绑定数据源
        adapter.addData(forumData);
        //更新footer状态
        updateFooterState(forumData.getFeed().size());
    }

    /**
     * 更新foot状态
     */
    private void updateFooterState(int reqSize) {
        // Uses 20 as the full-page size: 20 or more items, for example 20, leave paging on with
        // footer state 1104, while 7 items turn it off with footer state 1105.
        hasMoreData = reqSize >= 20;
        if (reqSize >= 20) {
            adapter.setFooterState(1104);
        } else if (reqSize >= 0 && reqSize < 20) {
            adapter.setFooterState(1105);
        }
    }

    /**
     * 滚动到顶部并刷新
     */
    @Override
    public void onLazyInit() {
        //第一个可见条目超过20时先跳到第20条，再平滑回到顶部然后刷新
        try {
            if (recyclerView != null) {
                // From beyond position 20 the list first jumps to 20, so the smooth scroll to the
                // top covers at most 20 items.
                if (layoutManager.findFirstVisibleItemPosition() > 20) {
                    recyclerView.scrollToPosition(20);
                }
                recyclerView.smoothScrollToPosition(0);
                //隐藏置顶控件
                if (topBehavior != null) {
                    topBehavior.hide();
                }
                //重新加载
                if (!swipeRefreshLayout.isRefreshing()) {
                    // The spinner shows right away, and the reload of page 1 runs 1000 ms later,
                    // after the scroll to the top.
                    swipeRefreshLayout.setRefreshing(true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Resets paging, as a pull-to-refresh does, so the response replaces
                            // the list.
                            page = 1;
                            cursor = 0;
                            loadPage(page);
                        }
                    }, 1000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 滚动到顶部并刷新
     */
    @Override
    public void onReload() {
        try {
            if (recyclerView != null) {
                // Does the same jump, scroll, hide and delayed page-1 reload as onLazyInit.
                if (layoutManager.findFirstVisibleItemPosition() > 20) {
                    recyclerView.scrollToPosition(20);
                }
                recyclerView.smoothScrollToPosition(0);
                //隐藏置顶控件
                if (topBehavior != null) {
                    topBehavior.hide();
                }
                //重新加载
                if (!swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            page = 1;
                            cursor = 0;
                            loadPage(page);
                        }
                    }, 1000);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes this column's cached first page, so later cache reads find nothing until a first
     * page loads again.
     */
    @Override
    public void loadData() {
        if (cacheManager != null) {
            cacheManager.remove(cacheKey);
        }
    }
}
