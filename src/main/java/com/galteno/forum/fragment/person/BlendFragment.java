/*
 * Shows a user's information-flow modules in a RecyclerView laid out by VirtualLayoutManager,
 * paging in one of three ways chosen by the type argument. fetchData reads uid and type, builds
 * the loader and adapter through initData, sends the first request and then attaches a scroll
 * listener that asks for more when scrolling stops on the last item. requestData picks a
 * ModuleLoader call by type, and every response goes to the shared moduleCallback. The callback
 * sets or appends data, updates the paging fields and sets the footer state. The loading flag, set
 * by the listener and in onBefore and cleared in onAfter, stops the listener from starting a
 * second request while one runs.
 */
package com.galteno.forum.fragment.person;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.squareup.okhttp.Request;
import com.galteno.forum.MyApplication;
import com.galteno.forum.R;
import com.galteno.forum.api.ModuleLoader;
import com.galteno.forum.base.ScrollAdFragment;
import com.galteno.forum.callback.ResponseCallback;
import com.galteno.forum.event.blend.BlendUpdateEvent;
import com.galteno.forum.event.blend.BlendChangeEvent;
import com.galteno.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.galteno.forum.fragment.adapter.InfoFlowAdapter;
import com.galteno.forum.util.StringUtils;

public class BlendFragment extends ScrollAdFragment {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private VirtualLayoutManager layoutManager;
    private ModuleLoader<ModuleDataEntity> loader;
    private InfoFlowAdapter adapter;
    /**
     * Paging key for type 1, taken with lastPostId and lastYear from each response's ext; zero ids
     * and an empty year mark the first request.
     */
    private int lastSideId;
    private int lastPostId;
    private String lastYear;
    /**
     * Guards the scroll listener against starting overlapping requests.
     */
    private boolean loading = false;
    private int uid;
    private int type;
    /**
     * Paging value for type 5; it starts at 0 and is replaced from each response.
     */
    private int cursor;

    /**
     * type chooses the request in requestData: 1, 4 or 5, while any other value sends nothing.
     */
    public static BlendFragment newInstance(int uid, int type) {
        BlendFragment fragment = new BlendFragment();
        Bundle args = new Bundle();
        args.putInt("uid", uid);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Resets the type-1 key, so the next type-1 response replaces the adapter data; the
     * isRegistered guard keeps the repeated call from fetchData from registering twice.
     */
    @Override
    protected void initData() {
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        loader = new ModuleLoader<>();
        layoutManager = new VirtualLayoutManager(context);
        adapter = new InfoFlowAdapter(context, mRecyclerView.getRecycledViewPool(), layoutManager, true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        lastYear = "";
        lastPostId = 0;
        lastSideId = 0;
    }

    @Override
    public void fetchData() {
        if (loadingView != null) {
            loadingView.showLoading(false);
        }

        // Arguments are read before requestData, because it branches on type and sends uid.
        if (getArguments() != null) {
            uid = getArguments().getInt("uid", 0);
            type = getArguments().getInt("type", 0);
        }

        initData();
        requestData();
        adapter.setUid(uid);
        addScrollListener();
    }

    @Override
    public void onVisible() {
        super.onVisible();
    }

    private void addScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Triggers when scrolling stops with the last adapter position visible and the
                // adapter reports a load-more footer; with 30 items, position 29 must be visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        (layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) && adapter.isFooterLoadMore()) {
                    if (!loading) {
                        loading = true;
                        adapter.setFooterState(1103);
                        if (type == 1) {
                            // For type 1, zero post and side ids mean no further page, so footer
                            // state 1105 is set instead of sending a request.
                            if (lastPostId == 0 && lastSideId == 0) {
                                adapter.setFooterState(1105);
                            } else {
                                requestData();
                            }
                        } else {
                            requestData();
                        }
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    private void requestData() {
        // The loader is recreated if null, so this can run without a prior initData.
        if (loader == null) {
            loader = new ModuleLoader<>();
        }
        switch (type) {
            case 1:
                loader.requestByLastPost(uid, lastYear, lastSideId, lastPostId, moduleCallback);
                break;
            case 4:
                loader.requestByUid(uid, moduleCallback);
                break;
            case 5:
                loader.requestByCursor(cursor, uid, moduleCallback);
                break;
        }
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    /**
     * Shared by all three request types; type decides whether a response replaces or appends.
     */
    ResponseCallback moduleCallback = new ResponseCallback<ModuleDataEntity>() {
        @Override
        public void onSuccess(ModuleDataEntity data) {
            super.onSuccess(data);
            loadingView.dismissLoadingView();
            if (data.getRet() == 0) {
                if (data.getData() != null) {
                    adapter.setFooterState(1104);
                    if (type == 1) {
                        // Type 1 replaces data only while the key is still the first-request one;
                        // after that, pages are appended.
                        if (StringUtils.isEmpty(lastYear) && lastSideId == 0 && lastPostId == 0) {
                            adapter.setData(data.getData());
                        } else {
                            adapter.appendData(data.getData());
                        }
                    } else if (type == 5) {
                        // Type 5 replaces data when cursor is 0 and appends otherwise; type 4 is
                        // sent with no paging value, so it always replaces and sets footer state
                        // 1107.
                        if (cursor == 0) {
                            adapter.setData(data.getData());
                        } else {
                            adapter.appendData(data.getData());
                        }
                    } else if (type == 4) {
                        adapter.setData(data.getData());
                        adapter.setFooterState(1107);
                    }
                    // The key is updated only after the replace-or-append choice above. A fully
                    // empty key with no ext text sets footer state 1107, any ext text is shown
                    // with state 1105, and a non-empty key without text keeps state 1104.
                    if (data.getData().getExt() != null && type == 1) {
                        lastPostId = data.getData().getExt().getLast_post_id();
                        lastSideId = data.getData().getExt().getLast_side_id();
                        lastYear = data.getData().getExt().getLast_year();
                        String footerMessage = data.getData().getExt().getText();
                        if (lastPostId == 0 && lastSideId == 0 && StringUtils.isEmpty(lastYear)
                                && StringUtils.isEmpty(footerMessage)) {
                            adapter.setFooterState(1107);
                        } else if (!StringUtils.isEmpty(footerMessage)) {
                            adapter.setFooterMessage(footerMessage);
                            adapter.setFooterState(1105);
                        }
                    }
                    if (type == 5) {
                        // The cursor is also stored after the choice above, so that choice uses
                        // the value sent with this request.
                        cursor = data.getData().getCursor();
                    }
                } else {
                    // A null data object shows the empty view.
                    loadingView.showEmpty();
                }
            } else {
                // A non-zero ret fills the view with the failed state; retry reissues the request
                // with the current paging values.
                loadingView.showFailed(data.getRet());
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       requestData();
                    }
                });
            }
        }

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            loading = true;
        }

        @Override
        public void onAfter() {
            super.onAfter();
            loading = false;
        }

        @Override
        public void onError(Request request, Exception e, int resopnseCode) {
            super.onError(request, e, resopnseCode);
            try {
                // The try block catches any exception here, such as getString's
                // IllegalStateException when the fragment is no longer attached.
                String message = getString(R.string.http_request_failed);
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                loadingView.showFailed(false, resopnseCode);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_blend;
    }

    @Override
    public void onLazyInit() {

    }

    @Override
    public void onReload() {

    }

    @Override
    public void loadData() {

    }

    public void onEvent(BlendUpdateEvent event) {
        // Both events update the like status of the item with the given id in place, without a
        // reload.
        adapter.updateLikeStatus(event.getId(), event.getStatus());
    }

    public void onEvent(BlendChangeEvent event) {
        adapter.updateLikeStatus(event.getId(), event.getStatus());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the bus registration made in initData.
        MyApplication.getBus().unregister(this);
    }
}
