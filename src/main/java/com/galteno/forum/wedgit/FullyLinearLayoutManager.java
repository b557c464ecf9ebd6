/*
 * A LinearLayoutManager for a RecyclerView nested inside another list: auto-measure sizes it to
 * all of its items, and vertical scrolling is switched off so the outer list does the scrolling.
 */
package com.galteno.forum.wedgit;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 嵌在列表项里的 RecyclerView 用：按全部子项的高度测量，不自己滚动
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        // Returning false stops the RecyclerView from taking vertical drags, so they reach the
        // enclosing scrolling parent.
        return false;
    }
}
