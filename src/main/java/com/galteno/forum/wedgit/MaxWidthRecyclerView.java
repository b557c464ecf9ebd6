/*
 * A RecyclerView whose measured width is capped at a value set at runtime. onMeasure replaces the
 * parent's width spec with an AT_MOST spec at the cap whenever the parent allows more, or sets no
 * limit at all.
 */
package com.galteno.forum.wedgit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 宽度不超过 setMaxWidth 的 RecyclerView
 */
public class MaxWidthRecyclerView extends RecyclerView {

    private int maxWidth = Integer.MAX_VALUE;

    public MaxWidthRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Requesting layout makes the new cap take effect at once.
     */
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int size = MeasureSpec.getSize(widthSpec);
        // Example: with a cap of 600, an EXACTLY 1000 spec becomes AT_MOST 600, while an EXACTLY
        // 500 spec is left exact.
        if (MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED || size > maxWidth) {
            widthSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
