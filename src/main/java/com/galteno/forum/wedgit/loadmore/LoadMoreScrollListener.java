/*
 * Starts loading the next page from RecyclerView scroll events. On each downward scroll with a
 * LinearLayoutManager, it checks whether the last visible item is inside the preload window at the
 * end of the list. It then asks the callback whether loading is enabled, not disabled, not already
 * running and not exhausted.
 */
package com.galteno.forum.wedgit.loadmore;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 向下滑到列表底部（或只剩预加载的几项）时加载下一页
 */
public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    private final LoadMoreCallback callback;

    public LoadMoreScrollListener(LoadMoreCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy <= 0 || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int preload = callback.getPreloadCount() + callback.getPreloadOffset();
        // The preload count and offset move the trigger point earlier: with 20 items and a preload
        // of 3, 20 - 1 - 3 = 16, so loading fires once position 16 or later is visible.
        boolean atEnd = layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1 - preload;
        if (atEnd && callback.isLoadMoreEnabled() && !callback.isLoadDisabled()
                && !callback.isLoading() && callback.hasMore()) {
            callback.onLoadMore();
        }
    }
}
