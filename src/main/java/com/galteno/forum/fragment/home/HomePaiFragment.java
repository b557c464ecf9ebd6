/*
 * Shows one column's feed as a two-span staggered grid of short-video cards. It pages through
 * ColumnLoader, and when a first-page request fails it falls back to the first page cached from an
 * earlier success. fetchData registers the fragment on the application bus and calls initViews,
 * which wires the list and its scroll listeners, builds the cache key and posts the first refresh.
 * Every later fetch goes through loadPage. The fields page, loading, reachedEnd and requestSeq are
 * shared by the scroll listeners, the refresh paths and the response callbacks. Those callbacks
 * read the current page field at response time, not the value it had when the request was made.
 */
package com.galteno.forum.fragment.home;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qianfanyun.cache.helper.CacheHelper;
import com.squareup.okhttp.Request;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.ColumnLoader;
import com.galteno.forum.base.AdFragment;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.event.LoginEvent;
import com.galteno.forum.event.blend.BlendUpdateEvent;
import com.galteno.forum.entity.infoflowmodule.ShortVideoEntity;
import com.galteno.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.galteno.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.galteno.forum.fragment.adapter.ShortVideoAdapter;
import com.galteno.forum.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnRefreshListener so that the swipe gesture, the post at the end of initViews and
 * LoginEvent all end up in onRefresh.
 */
public class HomePaiFragment extends AdFragment implements SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;

    private ShortVideoAdapter adapter;
    /**
     * Next page to request. It starts at 1 and is advanced only in onSuccess after a page that
     * yielded items, so a failed or empty page is requested again with the same number.
     */
    private int page = 1;//第几页
    /**
     * Set in onBefore and cleared in onAfter, but only by the newest request. Both scroll
     * listeners check it so a fetch already in flight is not started again.
     */
    private boolean loading = false; //正在拉取数据
    /**
     * Becomes true after null data, an empty feed, an all-duplicate later page, or any error.
     * While true, the scroll listeners do not call loadPage; a first page with items resets it.
     */
    private boolean reachedEnd = false; //是否已无更多数据
    private StaggeredGridLayoutManager layoutManager;
    private String cacheKey = null;
    private int colId; //栏目id
    private CacheHelper cache;
    /**
     * Incremented only when a page-1 request starts, while later pages reuse the current value. A
     * new refresh therefore makes every older in-flight response, of any page, fail the seq check
     * in its callbacks.
     */
    private int requestSeq = 0; //第一页请求序号，用于忽略过期的响应
    private ColumnLoader<ModuleDataEntity> loader;
    /**
     * A message whose what is 1 reloads the current page through loadPage.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                loadPage();
            }
        }
    };
    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_pai;
    }

    /**
     * @param colId 栏目id
     */
    public static HomePaiFragment newInstance(int colId) {

        Bundle args = new Bundle();
        args.putInt("col_id", colId);

        HomePaiFragment fragment = new HomePaiFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void fetchData() {
        // The bus registration here is paired with the unregister in onDestroyView; the onEvent
        // methods below receive bus events.
        loadingView.showLoading(false);
        MyApplication.getBus().register(this);
        initViews();
    }

    private void initViews() {

        // Read before cacheKey is built below, so each column keeps its own cached first page.
        if (getArguments() != null) {
            colId = getArguments().getInt("col_id");
        }

        swipeRefreshLayout = (SwipeRefreshLayout) getContentView().findViewById(R.id.swiperefreshlayout_topic);
        recyclerView = (RecyclerView) getContentView().findViewById(R.id.recyclerview_topic);
        adapter = new ShortVideoAdapter(context);
        adapter.setShowFooter(true);
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        swipeRefreshLayout.setOnRefreshListener(this);

        // GAP_HANDLING_NONE stops the layout manager from moving items to close gaps, so
        // onScrollStateChanged calls invalidateSpanAssignments itself.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);  //间隙策略
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingDecoration());
        recyclerView.setItemAnimator(new DefaultItemAnimator()); //有item添加和删除的时候渐变
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() { //滚动加载更多
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls (dy > 0) can trigger a load, and never while one is
                // running or after the end was reached.
                if (!loading && !reachedEnd && dy > 0) {
                    int[] lastVisibleItemPositions = layoutManager.findLastVisibleItemPositions(null);
                    int preloadingItemCount = 10;//距底部不足10项时预加载下一页
                    // Only span 0's last visible position is used. For example, with 30 items and
                    // position 22 last visible in span 0, 30 - 22 = 8 < 10, so the next page is
                    // loaded early.
                    if (adapter.getItemCount() - lastVisibleItemPositions[0] < preloadingItemCount) {
                        loadPage();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                layoutManager.invalidateSpanAssignments();
                int[] lastItems = layoutManager.findLastVisibleItemPositions(null);
                // Second trigger: when scrolling stops and span 0 shows the adapter's last
                // position, for example position 20 with 21 items.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastItems[0] + 1) == adapter.getItemCount() && !reachedEnd && !loading) {
                    loadPage();
                }
            }
        });

        //创建缓存助手
        cache = CacheHelper.getInstance(context);
        //定义缓存键
        cacheKey = "pai_cache_key" + colId;

        // Posted so it runs after the view is attached; the spinner is shown before the first-page
        // load starts.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
    }


    @Override
    public void onRefresh() {
        // Resetting page to 1 makes loadPage take a new requestSeq, so responses to earlier
        // requests are ignored.
        page = 1;
        loadPage();
    }

    @Override
    public void onLazyInit() {
        // If span 0's first visible item is past 20, the list first jumps to 20 so the smooth
        // scroll to the top covers at most 20 items. The spinner is then shown and page 1 is
        // reloaded after 1000 ms. Nothing is reloaded if a refresh is already showing, and
        // exceptions are printed and swallowed.
        try {
            if (recyclerView != null) {
                // The array size matches the two spans of the layout manager.
                int[] firstVisiblePositions = new int[2];
                firstVisiblePositions = layoutManager.findFirstVisibleItemPositions(firstVisiblePositions);
                if (firstVisiblePositions[0] > 20) {
                    recyclerView.scrollToPosition(20);
                }
                recyclerView.smoothScrollToPosition(0);
                if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(true);
                    swipeRefreshLayout.postDelayed(new Runnable() { //先屏幕翻到最头，再postDelayed刷新
                        @Override
                        public void run() {
                            page = 1;
                            loadPage();
                        }
                    }, 1000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same steps as onLazyInit, except that the final scroll to the top is instant instead of
     * smooth.
     */
    @Override
    public void onReload() {
        try {
            if (recyclerView != null) {
                int[] firstVisiblePositions = new int[2];
                firstVisiblePositions = layoutManager.findFirstVisibleItemPositions(firstVisiblePositions);
                if (firstVisiblePositions[0] > 20) {
                    recyclerView.scrollToPosition(20);
                }
                recyclerView.scrollToPosition(0);
                if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(true);
                    swipeRefreshLayout.postDelayed(new Runnable() { //先屏幕翻到最头，再postDelayed刷新
                        @Override
                        public void run() {
                            page = 1;
                            loadPage();
                        }
                    }, 1000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only drops this column's cached first page; it does not fetch anything.
     */
    @Override
    public void loadData() {
        if (cache != null) {
            cache.remove(cacheKey);
        }
    }

    public void loadPage() {
        if (loader == null) {
            loader = new ColumnLoader<ModuleDataEntity>();
        }
        // Example: requestSeq is 3 and a refresh gives seq 4; a page-2 request sent afterwards
        // also gets 4. A further refresh raises the counter to 5, so both older callbacks return
        // early.
        final int seq = page == 1 ? ++requestSeq : requestSeq;
        loader.getColumnData(colId, page, new ResponseCallback<ModuleDataEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Set without the seq check, so a stale request can also mark loading as in
                // progress.
                loading = true;// 拉取数据中
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stale responses return before clearing the flag and leave it to the newest
                // request's onAfter.
                if (seq != requestSeq) {
                    return;
                }
                loading = false;  // 拉取数据结束
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                if (seq != requestSeq) {
                    return;
                }
                // Errors stop the spinner and set reachedEnd, so scrolling will not retry on its
                // own; the failure view's click, a refresh or a reload starts again.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                showError(statusCode);
                reachedEnd = true;
            }

            @Override
            public void onSuccess(ModuleDataEntity entity) {
                super.onSuccess(entity);
                if (seq != requestSeq) {
                    return;
                }
                loadingView.dismissLoadingView();
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (entity.getRet() == 0) {
                    // The adapter list is cleared before toShortVideos runs, because that method
                    // drops items already in the adapter; otherwise the new first page would be
                    // filtered against the old items.
                    if (page == 1) {
                        adapter.getData().clear();
                        if (entity.getData() == null) {
                            loadingView.showEmpty(false);
                            reachedEnd = true;
                        } else if (entity.getData() != null && entity.getData().getFeed().size() == 0) {
                            loadingView.showEmpty(false);
                            reachedEnd = true;
                        } else {
                            page++;
                            // Only the first page is cached, as the raw data entity that showError
                            // reads back on a later first-page failure.
                            cache.put(cacheKey, entity.getData()); // save to cache
                            List<ShortVideoEntity> shortVideoEntityList = toShortVideos(entity.getData());
                            adapter.setData(shortVideoEntityList);
                            reachedEnd = false;
                        }
                    } else {
                        if (entity.getData() != null) {
                            // Items are deduplicated against the adapter first, so a later page
                            // whose items are all shown already counts as the end. For example, 10
                            // duplicates give an empty list, reachedEnd becomes true and page
                            // stays the same.
                            List<ShortVideoEntity> shortVideoEntityList = toShortVideos(entity.getData());
                            if (shortVideoEntityList == null || shortVideoEntityList.size() <= 0) {
                                reachedEnd = true;
                            } else {
                                page++;
                                adapter.addData(shortVideoEntityList);
                                reachedEnd = false;
                            }
                        } else {
                            reachedEnd = true;
                        }
                    }
                    // The footer state is chosen from the raw feed, not from the deduplicated
                    // list: 1105 for null data or an empty feed, 1104 otherwise.
                    if (entity.getData() == null) {
                        adapter.setFooterState(1105);
                    } else if (entity.getData() != null && entity.getData().getFeed().size() == 0) {
                        adapter.setFooterState(1105);

                    } else adapter.setFooterState(1104);

                } else {
                    // A nonzero ret is handled like a network error, with ret passed on as the
                    // code.
                    showError(entity.getRet());
                    reachedEnd = true;
                }
            }
        });
    }


    /**
     * On page 1 this tries the cached first page and shows its items. If there are none, it shows
     * the failure view, whose click restarts loading with the same page. On later pages only the
     * footer changes; because page was not advanced, the next load asks for the same page again.
     */
    private void showError(int ret) {
        if (page == 1) {
            List<ShortVideoEntity> entityList = null;
            if (cache.getAsObject(cacheKey) != null) {
                ModuleDataEntity.DataEntity entity = (ModuleDataEntity.DataEntity) cache.getAsObject(cacheKey);
                if (entity != null) { //有网络问题时可读取缓存
                    entityList = toShortVideos(entity);
                }
            }
            if (entityList != null && entityList.size() > 0) {
                adapter.setData(entityList);
            } else {
                loadingView.showFailed(false, ret);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadingView.showLoading(false);
                        loadPage();
                    }
                });
            }
        } else {
            adapter.setFooterState(1104);
        }
    }



    /**
     * A login reloads the feed from the first page, posted on the view's message queue.
     */
    public void onEvent(LoginEvent event) {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
    }

    /**
     * The null check is needed because fetchData registers on the bus before initViews creates the
     * adapter.
     */
    public void onEvent(BlendUpdateEvent event) {
        if (adapter != null) {
            adapter.updateItem(event.getId(), event.getStatus());
        }
    }

    /**
     * Converts each feed item's data into a ShortVideoEntity and skips those the adapter already
     * contains, which relies on that entity's equals. A null entity or feed yields an empty list,
     * never null.
     */
    private List<ShortVideoEntity> toShortVideos(ModuleDataEntity.DataEntity entity) {
        List<ShortVideoEntity> result = new ArrayList<>();
        if (entity != null && entity.getFeed() != null) {
            for (ModuleItemEntity moduleItemEntity : entity.getFeed()) {
                ShortVideoEntity topic = parseEntity(moduleItemEntity.getData(), ShortVideoEntity.class);
                if (!adapter.getData().contains(topic)) result.add(topic);//动态消除重复项
            }
        }
        return result;
    }

    /**
     * Re-serialises the JSONObject and parses it into targetClass. If object is not a JSONObject,
     * the cast throws and null is returned; other exceptions propagate.
     */
    private <T> T parseEntity(Object object, Class targetClass) {
        try {
            return (T) JSON.parseObject(((JSONObject) object).toJSONString(), targetClass);
        } catch (ClassCastException e) {
            return null;
        }
    }

    /**
     * Gives every item 4dp of space on the left and right and 7dp at the bottom. Only adapter
     * positions 0 and 1 also get 7dp at the top.
     */
    class SpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            if (position == 0 || position == 1) {
                outRect.top = DensityUtil.dp2px(context, 7.0F);
            }
            outRect.left = DensityUtil.dp2px(context, 4.0F);
            outRect.right = DensityUtil.dp2px(context, 4.0F);
            outRect.bottom = DensityUtil.dp2px(context, 7.0F);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MyApplication.getBus().unregister(this);
    }
}
