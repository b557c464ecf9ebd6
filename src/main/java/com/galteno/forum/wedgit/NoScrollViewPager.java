/*
 * A touch-blocked ViewPager that adds a switch for whether setCurrentItem(int) animates. It
 * inherits touch blocking from NoHScrollFixedViewPager, and setNoScroll stores only the animation
 * flag that setCurrentItem reads.
 */
package com.galteno.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 不响应左右滑动的 ViewPager（同 NoHScrollFixedViewPager），页面只随 tab 切换
 */
public class NoScrollViewPager extends NoHScrollFixedViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param noScroll       不随手势滑动（本类总是如此）
     * @param noSmoothScroll 切换页面时不带滑动动画
     */
    public void setNoScroll(boolean noScroll, boolean noSmoothScroll) {
        // Only the animation flag is kept; touch blocking comes from the parent class regardless.
        this.noSmoothScroll = noSmoothScroll;
    }

    private boolean noSmoothScroll;

    @Override
    public void setCurrentItem(int item) {
        // Defaults to animated because the flag starts false; calls to setCurrentItem(int,
        // boolean) bypass this and keep their own flag.
        super.setCurrentItem(item, !noSmoothScroll);
    }
}
