/*
 * A ViewPager whose height is the tallest child's measured height, and which ignores touch events
 * unless setScroll(true) has been called.
 */
package com.galteno.forum.classify.dialog;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CustomViewPager extends ViewPager {
    private boolean scrollEnabled = false;

    public CustomViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 先让 ViewPager 建好各页，再按最高的一页定高度
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The first super.onMeasure makes sure pages exist. Each child is then measured with
        // unspecified height. For example, pages of 300px and 500px give an exact height of 500px.
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > height) height = h;
        }

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        super.setOnTouchListener(l);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When scrolling is disabled, touches are neither intercepted nor consumed, so child views
        // still get them.
        if (this.scrollEnabled)
            return super.onInterceptTouchEvent(event);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.scrollEnabled)
            return super.onTouchEvent(event);
        return false;
    }

    public void setScroll(boolean scroll) {
        this.scrollEnabled = scroll;
    }
}
