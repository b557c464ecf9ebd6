/*
 * Grid layout manager that refuses vertical scrolling, so the enclosing scrollable container
 * handles all vertical movement of the grid.
 */
package com.galteno.forum.wedgit;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 自身不纵向滚动的网格布局，用在外层可滚动的容器里（频道编辑弹窗的“全部频道”）。
 */
public class MyGridLayoutManager extends GridLayoutManager {

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
