/*
 * Shows one forum board's feed in a RecyclerView laid out by a VirtualLayoutManager, requesting
 * pages through DataLoader.loadForumPlate with the fixed mode value 3 and no filter. initData
 * reads the board and type ids from the arguments, builds the list, loads page 1 and attaches a
 * scroll listener that loads the next page when the list comes to rest on its last item. The page
 * counter is shared by the network callback, the scroll listener and the bus handlers: refresh and
 * sort events reset it to 1, and a failed later page steps it back. Ad views held by ad items are
 * destroyed before a refresh and when the fragment is destroyed.
 */
package com.galteno.forum.fragment.forum;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.squareup.okhttp.Request;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.activity.delegate.AdFeedItem;
import com.galteno.forum.activity.delegate.adapter.FeedAdapter;
import com.galteno.forum.api.DataLoader;
import com.galteno.forum.base.BaseFragment;
import com.galteno.forum.event.forum.FeedLoadedEvent;
import com.galteno.forum.event.forum.FeedRefreshEvent;
import com.galteno.forum.event.forum.ScrollToTopEvent;
import com.galteno.forum.event.forum.SortChangeEvent;
import com.galteno.forum.entity.infoflowmodule.base.ModuleDataEntity;

public class ForumPlateHotFragment extends BaseFragment {


    /**
     * Created in initRecyclerView, so loadFeed must not run before that method.
     */
    private DataLoader<ModuleDataEntity> feedLoader;

    /**
     * One-based page sent with each request; page 1 replaces the adapter contents, while higher
     * pages append to them.
     */
    private int page = 1;

    /**
     * Stays -1 when the arguments carry no "typeid"; a SortChangeEvent replaces it.
     */
    private int typeId = -1;

    private VirtualLayoutManager layoutManager;

    private FeedAdapter adapter;

    private String forumId;


    @BindView(R.id.rv_content)
    RecyclerView rv_content;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_forum_plate_reply;
    }

    @Override
    protected void initData() {
        // onResume registers too, so the check keeps the fragment registered at most once.
        if(!MyApplication.getBus().isRegistered(this))
            MyApplication.getBus().register(this);
        Bundle bundle = getArguments();
        // The fragment needs an arguments bundle carrying the board id under "fid".
        forumId = bundle.getString("fid");
        typeId = bundle.getInt("typeid",-1);

        // The list must exist first, because loadFeed and the scroll listener use feedLoader,
        // adapter and layoutManager.
        initRecyclerView();
        loadFeed();
        setupScrollListener();
    }



    private void initRecyclerView()
    {
        feedLoader = new DataLoader<>();
        layoutManager = new VirtualLayoutManager(context);
        rv_content.setLayoutManager(layoutManager);
        adapter = new FeedAdapter(context, rv_content.getRecycledViewPool(),layoutManager,true);
        rv_content.setAdapter(adapter);
        // The handlers for ScrollToTopEvent and FeedRefreshEvent below also answer only to the
        // value 2.
        adapter.setTabType(2);
    }


    private void loadFeed() {
        // Sends the current page, type id and board id with the fixed value 3, filter id 0 and no
        // keyword; the reply is handled by handleEntity.
        feedLoader.loadForumPlate(page, typeId,forumId,3 ,0, null, new com.galteno.forum.callback.ResponseCallback<ModuleDataEntity>() {

            @Override
            public void onBefore(Request request) {

                super.onBefore(request);
            }

            @Override
            public void onSuccess(ModuleDataEntity response) {
                handleEntity(response);

            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                super.onError(request, e, statusCode);
                // A failed later page is rolled back so the next scroll asks for it again: page 3
                // fails, page becomes 2, and the next trigger raises it to 3 once more. A failed
                // page 1 leaves page at 1.
                if (page > 1) {
                    page--;
                    adapter.setFooterState(1104);
                }
                // The retry reruns loadFeed with whatever page is current at click time.
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadFeed();
                    }
                });
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void handleEntity(ModuleDataEntity entity)
            {
                // handleEntity is a plain method of the callback, so the base onSuccess is reached
                // through this call rather than through onSuccess itself.
                super.onSuccess(entity);
                try {
                    // A reply with ret 0 and data either shows items (footer 1104, replacing on
                    // page 1, appending otherwise) or, when the feed is empty or null, clears page
                    // 1 and sets footer 1105; any other reply sets footer 3.
                    if (entity.getRet() == 0 && entity.getData() != null) {
                        if (entity.getData().getFeed() != null && entity.getData().getFeed().size() > 0) {
                            adapter.setFooterState(1104);
                            if(page == 1)
                            {
                                adapter.clearData();
                                adapter.addData(entity.getData().getFeed());
                            }
                            else
                            {
                                adapter.addData(entity.getData().getFeed());
                            }

                        } else {
                            if (page == 1) {
                                adapter.clearData();
                            }
                            adapter.setFooterState(1105);
                        }
                    } else {
                        adapter.setFooterState(3);
                    }
                    // Posted for every reply that reaches this point, with or without items, so
                    // listeners learn that a load has finished.
                    MyApplication.getBus().post(new FeedLoadedEvent());
                }catch (Exception e)
                {
                    e.printStackTrace();
                }

            }

        });
    }




    private void setupScrollListener() {
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition ;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Load-more needs all three: the scroll has stopped, the last adapter item is
                // visible and the adapter allows it. With 21 items and lastVisiblePosition 20, 20
                // + 1 == 21 and page is incremented.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount() && adapter.canLoadMore()) {
                    page ++;
                    adapter.setFooterState(1103);
                    loadFeed();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Kept on every scroll because the state-change callback gets no position of its
                // own.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    public void onLazyInit()
    {
        // The view is null until the layout has been bound, and then there is nothing to scroll.
        if(rv_content == null)
        {
            return;
        }
        // From far down, for example first visible item 150, the jump to 20 keeps the smooth
        // scroll to 0 short.
        if(layoutManager.findFirstVisibleItemPosition()>20){
            rv_content.scrollToPosition(20);//先跳到第20项，再平滑滚动到顶部
        }
        rv_content.smoothScrollToPosition(0);
    }

    public void onEvent(ScrollToTopEvent event){
        if(event.getTabType() == 2)
        {
            onLazyInit();
        }
    }


    public void onEvent(FeedRefreshEvent feedRefreshEvent)
    {
        if(feedRefreshEvent.getTabPosition() == 2)
        {
            // Ad views of the old list are released before its items are replaced by page 1.
            destroyAdViews(adapter);//销毁上一个List_ad
            page = 1;
            loadFeed();
        }
    }


    public void onEvent(SortChangeEvent sortChangeEvent)
    {
        // There is no tab check here: every sort change reloads page 1 with the new type id.
        page = 1;
        typeId = sortChangeEvent.getTypeId();
        loadFeed();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getBus().unregister(this);
    }

    /**
     * True only when the first fully visible item is past position 0; it is false when the views
     * are not ready, when no item is fully visible (-1), or when the lookup throws.
     */
    public boolean isScrolledFromTop()
    {
        try {
            if(rv_content == null || layoutManager ==null)
            {
                return false;
            }
            int position = layoutManager.findFirstCompletelyVisibleItemPosition();//第一个完全可见项的位置
            if (position > 0) {
                return true;
            }
        }catch (Exception e)
        {
            return false;
        }
        return false;
    }


    @Override
    public void onResume() {
        super.onResume();
        if(!MyApplication.getBus().isRegistered(this))
            MyApplication.getBus().register(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        destroyAdViews(adapter);
        MyApplication.getBus().unregister(this);
    }





    /**
     * Walks the adapter's sub-adapters and, for each AdFeedItem whose ad data holds a
     * NativeExpressADView, destroys that view and drops the reference, so a later call skips it.
     */
    protected void destroyAdViews(FeedAdapter adapter) {
        if (adapter == null || adapter.getAdapters() == null) {
            return;
        }
        for (int i = 0; i < adapter.getAdapters().size(); i++) {
            if (adapter.getAdapters().get(i) instanceof AdFeedItem) {
                AdFeedItem adFeedItem = (AdFeedItem) adapter.getAdapters().get(i);
                if (adFeedItem != null && adFeedItem.getAdData() != null && adFeedItem.getAdData().getViewGroup() != null) {
                    if (adFeedItem.getAdData().getViewGroup() instanceof NativeExpressADView) {
                        NativeExpressADView mAdView = (NativeExpressADView) adFeedItem.getAdData().getViewGroup();
                        if (mAdView != null) {
                            Log.e("GDTDEBUG2","" + mAdView.getId());
                            mAdView.destroy();
                            adFeedItem.getAdData().setViewGroup(null);
                        }

                    }
                }
            }
        }
    }





}
