package com.galteno.forum.wedgit.loadmore;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 列表向下滚动到离末尾 getPreloadOffset() 项以内时加载下一页（LinearLayoutManager 及其子类）。
 */
public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    private final LoadMoreCallback callback;

    public LoadMoreScrollListener(LoadMoreCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy <= 0 || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        if (callback.isLoading() || !callback.hasMore() || callback.isLoadDisabled()) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        if (lastVisible >= layoutManager.getItemCount() - 1 - callback.getPreloadOffset()) {
            callback.onLoadMore();
        }
    }
}
