/*
 * Shows one paged list of posts, picked by the mode in the arguments. Page 1 loads on lazy init,
 * pull-to-refresh and retry, and the next page loads when the RecyclerView scrolls near its end.
 * loadPage picks the request for the mode and turns each feed item into a PaiNewDetailEntity. It
 * then updates page, hasMore and the adapter. The loading flag, set in loadPage and cleared in
 * onAfter, is what stops the scroll listener from starting a second load. The fragment registers
 * on the app bus in initData and unregisters in onDestroy, and while registered onEvent updates a
 * matching post.
 */
package com.galteno.forum.fragment.pai;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.location.BDLocation;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.activity.Pai.adapter.PaiListAdapter;
import com.galteno.forum.api.NoticeRequest;
import com.galteno.forum.base.LazyFragment;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.galteno.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.galteno.forum.entity.pai.newpai.PaiNewDetailEntity;
import com.galteno.forum.event.PaiActionReporter;
import com.galteno.forum.util.pay.JsonUtils;
import com.galteno.forum.wedgit.loadmore.LoadMoreCallback;
import com.galteno.forum.wedgit.loadmore.LoadMoreScrollListener;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页动态列表：本周 / 本月热门、一个标签下的动态、附近的动态、我的动态收到的评论和赞。
 * 下拉刷新，滚到底加载下一页；详情页里删除、赞、评论后同步这一条。
 */
public class PaiListFragment extends LazyFragment {

    /**
     * Mode values for newInstance. Any value other than MODE_HOT, MODE_TAG or MODE_NEAR falls into
     * the default branch of loadPage and requests messages.
     */
    public static final int MODE_HOT = 1;
    public static final int MODE_TAG = 2;
    public static final int MODE_NEAR = 3;
    public static final int MODE_MESSAGE = 4;
    /**
     * Paging ends when a page yields fewer parsed items than this. For example, 10 feed items with
     * one that fails to parse give 9, so hasMore becomes false.
     */
    private static final int PAGE_SIZE = 10;

    private SwipeRefreshLayout refreshLayout;
    private PaiListAdapter adapter;
    private NoticeRequest<ModuleDataEntity> request;
    private int mode;
    private int type;
    private String tagId;
    /**
     * The last page that loaded successfully. onLoadMore asks for page + 1, so a failed load
     * leaves this unchanged and the same page is asked for again.
     */
    private int page = 1;
    /**
     * True from the start of loadPage until onAfter. onAfter is the only place that resets it, so
     * if onAfter is not reached, no further page is requested.
     */
    private boolean loading;
    private boolean hasMore = true;

    /**
     * @param type 热门：1 本周，2 本月；消息：1 评论，2 赞
     */
    public static PaiListFragment newInstance(int mode, int type, String tagId) {
        // Values go into the Bundle so they survive re-creation of the fragment. tagId is read
        // only by MODE_TAG, and type only by the hot and message requests.
        PaiListFragment fragment = new PaiListFragment();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        args.putInt("type", type);
        args.putString("tag_id", tagId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_list;
    }

    @Override
    protected void initData() {
        // getArguments is read without a null check, so the fragment has to be created through
        // newInstance.
        mode = getArguments().getInt("mode");
        type = getArguments().getInt("type");
        tagId = getArguments().getString("tag_id");
        request = new NoticeRequest<>();
        refreshLayout = (SwipeRefreshLayout) getContentView().findViewById(R.id.swiperefreshlayout);
        RecyclerView recyclerView = (RecyclerView) getContentView().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new PaiListAdapter(context);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(new LoadMoreCallback() {
            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            public boolean hasMore() {
                return hasMore;
            }

            @Override
            public boolean isLoadDisabled() {
                // Loading is never switched off here. isLoading and hasMore alone decide whether
                // onLoadMore may run.
                return false;
            }

            @Override
            public void onLoadMore() {
                loadPage(page + 1);
            }

            @Override
            public int getPreloadOffset() {
                return 2;
            }
        }));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPage(1);
            }
        });
        // Registration lets the bus deliver onEvent. It is paired with unregister in onDestroy.
        MyApplication.getBus().register(this);
    }

    @Override
    public void fetchData() {
        // This is also the retry path from the failure view, so a retry always restarts at page 1.
        loadingView.showLoading(false);
        loadPage(1);
    }

    @Override
    public void onLazyInit() {
        loadPage(1);
    }

    private void loadPage(final int newPage) {
        loading = true;
        ResponseCallback<ModuleDataEntity> callback = new ResponseCallback<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity response) {
                // A non-zero ret or null data shows the server text as a failure. page and hasMore
                // stay as they were.
                if (response.getRet() != 0 || response.getData() == null) {
                    loadingView.showFailed(false, response.getText());
                    return;
                }
                List<PaiNewDetailEntity> list = new ArrayList<>();
                if (response.getData().getFeed() != null) {
                    for (ModuleItemEntity item : response.getData().getFeed()) {
                        // Items whose data gives a null entity are dropped and do not count toward
                        // PAGE_SIZE.
                        PaiNewDetailEntity entity = JsonUtils.fromJson(item.getData(), PaiNewDetailEntity.class);
                        if (entity != null) {
                            list.add(entity);
                        }
                    }
                }
                page = newPage;
                hasMore = list.size() >= PAGE_SIZE;
                // newPage > 1 tells the adapter whether this is a first page (refresh or first
                // load) or a later page.
                adapter.setData(list, newPage > 1);
                // The empty check uses the adapter's total item count, not this page's list, so an
                // empty later page keeps the existing rows visible.
                if (adapter.getItemCount() == 0) {
                    loadingView.showEmpty(mode == MODE_MESSAGE ? "暂无消息" : "暂无内容");
                } else {
                    loadingView.dismissLoadingView();
                }
            }

            @Override
            public void onError(Request request, Exception e, int httpCode) {
                // Shows the HTTP code. Tapping the failure view calls fetchData, which reloads
                // from page 1.
                loadingView.showFailed(httpCode);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fetchData();
                    }
                });
            }

            @Override
            public void onAfter() {
                loading = false;
                refreshLayout.setRefreshing(false);
            }
        };
        switch (mode) {
            case MODE_HOT:
                request.requestHotList(type, newPage, callback);
                break;
            case MODE_TAG:
                request.requestTagList(tagId, newPage, callback);
                break;
            case MODE_NEAR:
                // With no last known location, both longitude and latitude are sent as empty
                // strings.
                BDLocation location = MyApplication.locationService.getLastLocation();
                request.requestNearPai(location == null ? "" : String.valueOf(location.getLongitude()),
                        location == null ? "" : String.valueOf(location.getLatitude()), newPage, callback);
                break;
            default:
                request.requestPaiMessages(type, newPage, callback);
                break;
        }
    }

    /** 详情页里删除了、赞了或评论了一条动态 */
    public void onEvent(PaiActionReporter.PaiAction action) {
        // Only the first post whose id matches is touched, and the loop breaks right after.
        // Removing an item mid-loop therefore never shifts later indices under it. In MODE_MESSAGE
        // the condition skips every item, so nothing changes.
        List<PaiNewDetailEntity> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            PaiNewDetailEntity entity = data.get(i);
            if (entity.getId() != action.getPaiId() || mode == MODE_MESSAGE) {
                continue;
            }
            if (action.getAction() == PaiActionReporter.ACTION_DELETE) {
                // Removes from the list that adapter.getData returned. notifyDataSetChanged then
                // redraws the whole list.
                data.remove(i);
            } else if (action.getAction() == PaiActionReporter.ACTION_REPLY) {
                entity.setReply_num(entity.getReply_num() + 1);
            } else {
                // Any action other than delete or reply counts as a like change: +1 when isLiked,
                // otherwise -1.
                entity.setLike_num(entity.getLike_num() + (action.isLiked() ? 1 : -1));
            }
            adapter.notifyDataSetChanged();
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }
}
