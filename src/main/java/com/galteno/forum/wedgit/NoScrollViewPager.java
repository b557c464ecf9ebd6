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
}
