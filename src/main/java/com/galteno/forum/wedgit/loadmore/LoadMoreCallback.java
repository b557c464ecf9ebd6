package com.galteno.forum.wedgit.loadmore;

/**
 * 列表滑到底部加载更多时的状态与回调，见 {@link LoadMoreScrollListener}
 */
public interface LoadMoreCallback {

    /** 正在加载 */
    boolean isLoading();

    /** 还有更多数据 */
    boolean hasMore();

    /** 加载下一页 */
    void onLoadMore();

    /** 是否允许加载更多 */
    default boolean isLoadMoreEnabled() {
        return true;
    }

    /** 是否暂时不加载更多 */
    default boolean isLoadDisabled() {
        return false;
    }

    /** 距底部还剩几项时提前加载 */
    default int getPreloadCount() {
        return 0;
    }

    /** 同 {@link #getPreloadCount()}，两者相加 */
    default int getPreloadOffset() {
        return 0;
    }
}
