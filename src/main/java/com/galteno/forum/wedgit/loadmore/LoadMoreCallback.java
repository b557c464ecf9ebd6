package com.galteno.forum.wedgit.loadmore;

/**
 * LoadMoreScrollListener 问列表的状态，并在该加载下一页时回调。
 */
public interface LoadMoreCallback {

    /** 正在加载 */
    boolean isLoading();

    /** 还有下一页 */
    boolean hasMore();

    /** 暂不加载（如列表还没有第一页） */
    boolean isLoadDisabled();

    void onLoadMore();

    /** 距离最后一项还有几项时就开始加载 */
    int getPreloadOffset();
}
