/*
 * Holds listener interfaces shared by list adapters; the private constructor keeps the class from
 * being instantiated.
 */
package com.galteno.forum.fragment.adapter;

/**
 * 列表适配器对外的回调
 */
public final class ListAdapterCallbacks {

    private ListAdapterCallbacks() {
    }

    /**
     * 底部“加载更多/重新加载”被点击
     */
    public interface OnLoadMoreListener {

        void onLoadMore();
    }
}
