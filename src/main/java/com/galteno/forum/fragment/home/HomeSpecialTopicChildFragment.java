/*
 * Shows one tag's list of info-flow entries for a special topic in a vertical RecyclerView and
 * pages through it as the user scrolls. fetchData builds the list and fills its first page from
 * one of three sources: the state saved before the fragment was recreated, a network request, or
 * the cache entry that HomeSpecialTopicFragment writes under the same key. The parent may later
 * push rows in through setTopicData. Every request goes through loadData and ends in
 * topicCallback, which updates the adapter, page, lastTime and the loading flag that gates the
 * next scroll-triggered page.
 */
package com.galteno.forum.fragment.home;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qianfanyun.cache.helper.CacheHelper;
import com.wangjing.utilslibrary.Logger;
import com.galteno.forum.R;
import com.galteno.forum.api.ColumnLoader;
import com.galteno.forum.base.LazyFragment;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.home.HomeSpecialTopicEntity;
import com.galteno.forum.entity.home.InfoFlowEntity;
import com.galteno.forum.fragment.adapter.InfoFlowAdapter3;
import com.galteno.forum.myscrolllayout.helper.ScrollableContainer;

import java.util.List;

public class HomeSpecialTopicChildFragment extends LazyFragment implements ScrollableContainer {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private InfoFlowAdapter3 adapter;

    /**
     * Starts true so the scroll listener requests nothing until a page with rows has arrived. It
     * is set false only after rows are shown, and back to true while a further page is in flight
     * or after an empty page.
     */
    private boolean loading = true;
    /**
     * 1-based page sent with each request. A value of 1 makes the callback replace the adapter
     * data and keep it in topicData; any higher value appends.
     */
    private int page = 1;

    private int homeId; //首页跳转过来的 传这个id
    private int specialId; //专题id
    private int tagId; //标签id
    private int lastTime;

    private boolean needFirstData = false; //false 从缓存取数据
    private ColumnLoader<HomeSpecialTopicEntity> request;
    private CacheHelper cacheManager;
    private String cacheKey = null;
    private HomeSpecialTopicEntity.HomeSpecialTopicData topicData; //如果fragment被系统close恢复数据
    private boolean reopened = false; //是否fragment被系统close恢复数据
    /**
     * Shared by every request from loadData. A non-zero ret sets footer state 3, and a null data
     * block or an empty list sets state 2. Otherwise the rows are set or appended, and the footer
     * state depends on how many rows came back.
     */
    private ResponseCallback<HomeSpecialTopicEntity> topicCallback = new ResponseCallback<HomeSpecialTopicEntity>() {
        @Override
        public void onSuccess(HomeSpecialTopicEntity entity) {
            super.onSuccess(entity);
            if (entity.getRet() != 0)  //失败
            {
                adapter.setFooterState(3);
            }
            else //成功返回
            {
                if ((entity.getData()) != null) //有数据
                {
                    if (page == 1) //保存第一页的数据
                    {
                        topicData = entity.getData();
                    }
                    lastTime = entity.getData().getLast_time(); //时间戳，用于加载更多
                    if (entity.getData().getList() != null && entity.getData().getList().size() > 0) {
                        List<InfoFlowEntity> list = entity.getData().getList();
                        if (page == 1) {
                            adapter.setData(list); //设置数据
                        } else {
                            adapter.addData(list); //加载更多
                        }
                        loading = false;
                        // Fewer than 5 rows picks footer state 2: 3 rows gives state 2 and 10 rows
                        // gives state 1, and loading is false in both cases.
                        if (list.size() < 5) {
                            adapter.setFooterState(2);
                        } else {
                            adapter.setFooterState(1);
                        }
                    } else //请求数据为空
                    {
                        // Keeping loading true stops the scroll listener from asking for more
                        // pages after an empty one.
                        loading = true;
                        adapter.setFooterState(2);
                    }
                } else { //请求数据为空
                    adapter.setFooterState(2);
                }
            }
        }
    };

    /**
     * Packs the ids and the first-load flag into the arguments so that initData reads them back,
     * also after the system recreates the fragment. A hid above 0 selects the home-topic request
     * in loadData.
     */
    public static HomeSpecialTopicChildFragment newInstance(int hid, int sid, int tid, boolean needGetFirstData) {
        Bundle args = new Bundle();
        args.putInt("hid", hid);
        args.putInt("sid", sid);
        args.putInt("tid", tid);
        args.putBoolean("needGetFirstData", needGetFirstData);
        HomeSpecialTopicChildFragment fragment = new HomeSpecialTopicChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            homeId = getArguments().getInt("hid");
            specialId = getArguments().getInt("sid");
            tagId = getArguments().getInt("tid");
            needFirstData = getArguments().getBoolean("needGetFirstData");
        }
        Logger.d("HomeSpecialTopicChildFragment", "init" + tagId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A bundle here means the fragment is being recreated. The flag and the saved first page
        // are read before the base class builds the view, so fetchData can restore from them
        // instead of requesting again.
        if (savedInstanceState != null) {
            reopened = savedInstanceState.getBoolean("reopen", false);
            if (savedInstanceState.getSerializable("data") != null)
                topicData = (HomeSpecialTopicEntity.HomeSpecialTopicData) savedInstanceState.getSerializable("data");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marks the next creation as a restore and stores only the first page kept in topicData,
        // so rows added by scrolling are not restored.
        outState.putBoolean("reopen", true);
        outState.putSerializable("data", topicData);
    }

    @Override
    public void fetchData() {
        Logger.d("HomeSpecialTopicChildFragment", "onFirstUserVisible" + tagId);
        // The list, its layout manager and its adapter are built here rather than in onCreateView,
        // so recyclerView and adapter stay null until this runs; onLazyInit and setTopicData check
        // for that.
        recyclerView = getContentView().findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only the position is recorded while scrolling; the decision waits for the idle
                // state, so one fling triggers at most one request.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads the next page once scrolling stops with the last item visible and no
                // request pending. With 21 items and the last visible position at 20, 20 + 1
                // equals 21, so page moves on by one.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastVisiblePosition + 1 == adapter.getItemCount() &&
                        !loading) {
                    loading = true; // 进入加载
                    page++;
                    loadData();
                    Logger.d("onScrollStateChanged==》", "到底啦");
                }
            }
        });

        adapter = new InfoFlowAdapter3(getContext());
        recyclerView.setAdapter(adapter);
        if (reopened) //Fragment被系统回收了，重新恢复界面数据
        {
            reopened = false;
            if (topicData != null) {
                // Restoring shows the saved first page without a request, and page is reset to 1
                // so the next scroll asks for page 2 with the saved lastTime.
                page = 1;
                lastTime = topicData.getLast_time();
                if (topicData.getList() == null) {
                    adapter.setFooterState(2);
                    loading = true;
                } else {
                    loading = false;
                    adapter.setData(topicData.getList()); //设置数据
                    if (topicData.getList().size() < 5) {
                        adapter.setFooterState(2);
                    } else {
                        adapter.setFooterState(1);
                    }
                }
            }
            else { //数据恢复失败
                page = 1;
                lastTime = 0;
                loadData();
            }
        } else if (needFirstData) //第一次进来 默认加载第一页
        {
            // Cleared so the network-first path runs only once for this instance.
            needFirstData = false;
            page = 1;
            lastTime = 0;
            adapter.setFooterState(1);
            loadData();
        } else { //从首页跳转过来，优先加载缓存
            // The parent passes its column id as hid, so this key matches the one the parent
            // writes. When nothing is cached, no request is made here and the list waits for the
            // parent to call setTopicData.
            cacheManager = CacheHelper.getInstance(context);
            cacheKey = "special_topic_cache_key" + homeId;
            HomeSpecialTopicEntity.HomeSpecialTopicData data = (HomeSpecialTopicEntity.HomeSpecialTopicData) cacheManager.getAsObject(cacheKey);
            if (data != null) {
                Logger.d("HomeSpecialTopicChildFragment", "onFirstUserVisible setQfAdapters" + tagId);
                setTopicData(data.getLast_time(), data.getList());
            }
        }
        // The adapter's load-more callback repeats loadData with the current page and lastTime,
        // without advancing page.
        adapter.setOnLoadMoreListener(new InfoFlowAdapter3.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData();
            }
        });
        Logger.d("HomeSpecialTopicChildFragment", "onFirstUserVisible end" + tagId);
    }

    @Override
    public void onLazyInit() {
        // There is nothing to scroll before fetchData has built the list. From far down, for
        // example first visible position 57, the list first jumps to position 20, so the smooth
        // scroll back to 0 covers only 20 rows.
        if (recyclerView != null) {
            //先回到顶部加速
            if (layoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_topic_child;
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    /**
     * The loader is created once and reused. A positive homeId picks the home special-topic
     * request keyed by homeId, and otherwise the request keyed by specialId is used. Both send
     * tagId, page and lastTime, and both report to topicCallback.
     */
    private void loadData() {
        if (request == null)
            request = new ColumnLoader<>();
        if (homeId > 0) //首页特色专题
            request.requestHomeSpecialTopic(homeId, tagId, page, lastTime, topicCallback);
        else //其他专题 传专题id
            request.requestSpecialTopic(specialId, tagId, page, lastTime, topicCallback);
    }

    /**
     * Called by the parent with a first page it fetched. The page is always stored in topicData
     * for saved state, but the list changes only once fetchData has created the adapter. A null
     * list sets footer state 2 and blocks scroll paging; otherwise the same 5-row rule as the
     * callback picks the footer.
     */
    public void setTopicData(int lastTime, List<InfoFlowEntity> data) {
        Logger.d("HomeSpecialTopicChildFragment", "setQfAdapters" + tagId);
        page = 1;
        this.lastTime = lastTime;
        if (topicData == null)
            topicData = new HomeSpecialTopicEntity.HomeSpecialTopicData();
        topicData.setLast_time(lastTime);
        topicData.setList(data);
        if (adapter != null) {
            if (data == null) {
                adapter.setFooterState(2);
                loading = true;
                return;
            }
            loading = false;
            adapter.setData(data); //设置数据
            if (data.size() < 5) { //不满size，代表没数据了
                adapter.setFooterState(2);
            } else {
                adapter.setFooterState(1);
            }
        }
    }
}
