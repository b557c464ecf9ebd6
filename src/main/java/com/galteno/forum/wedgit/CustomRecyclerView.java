/*
 * Turns off nested scrolling at construction, so this list does not take part in its parents'
 * nested-scroll handling.
 */
package com.galteno.forum.wedgit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 嵌在信息流列表项里的列表：不参与嵌套滚动，随外层列表滚动
 */
public class CustomRecyclerView extends RecyclerView {

    public CustomRecyclerView(Context context) {
        this(context, null);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This runs in the three-argument constructor, which the shorter constructors chain to, so
        // every instance gets it.
        setNestedScrollingEnabled(false);
    }
}
