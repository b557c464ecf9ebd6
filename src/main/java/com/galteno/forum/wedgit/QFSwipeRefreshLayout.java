/*
 * A SwipeRefreshLayout that stays out of horizontal swipes so that pagers and horizontal lists
 * inside it keep them. onInterceptTouchEvent records where each gesture starts, and on the first
 * move that is clearly sideways it marks the gesture horizontal. From then until the finger lifts,
 * it declines to intercept and skips the superclass entirely.
 */
package com.galteno.forum.wedgit;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 下拉刷新布局：横向滑动（里面有 ViewPager、横向列表）时不拦截触摸。
 */
public class QFSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * The system minimum drag distance, in pixels, before a movement counts as a drag.
     */
    private final int touchSlop;
    private float startX;
    private float startY;
    /**
     * True from the first sideways move until up or cancel; keeps a gesture that later turns
     * vertical from triggering refresh.
     */
    private boolean horizontalDragging;

    public QFSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public QFSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Down is still passed to the superclass below, so it can start tracking a
                // vertical pull.
                startX = ev.getX();
                startY = ev.getY();
                horizontalDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (horizontalDragging) {
                    // Skipping super for the rest of the gesture means the refresh logic sees none
                    // of these moves.
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // Both conditions are needed: past the slop, and more sideways than vertical.
                // Example: slop 16, dx 20, dy 5 counts as horizontal; dx 20, dy 30 does not.
                if (dx > touchSlop && dx > dy) {
                    horizontalDragging = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                horizontalDragging = false;
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
