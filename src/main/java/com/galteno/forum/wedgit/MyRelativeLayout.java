/*
 * The home screen's main content layout, which takes every touch while the side drawer is anything
 * other than closed. The enclosing DragLayout must pass itself in with setDragLayout; without it,
 * touches behave normally. Interception steals the gesture from children, and onTouchEvent then
 * closes the drawer when the finger lifts.
 */
package com.galteno.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 主页的主内容布局：左侧抽屉打开时拦截所有触摸，抬手时收起抽屉。
 */
public class MyRelativeLayout extends RelativeLayout {

    private DragLayout dragLayout;

    public MyRelativeLayout(Context context) {
        super(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** 由外层的 DragLayout 设置 */
    public void setDragLayout(DragLayout dragLayout) {
        this.dragLayout = dragLayout;
    }

    private boolean isDrawerOpen() {
        // Any status other than Close counts as open, so a drawer that is partly dragged also
        // blocks the content.
        return dragLayout != null && dragLayout.getStatus() != DragLayout.Status.Close;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isDrawerOpen()) {
            // Returning true keeps child views such as list items from reacting to taps while the
            // drawer is out.
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isDrawerOpen()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Only the lift closes the drawer; down and move events are simply swallowed by
                // the return below.
                dragLayout.close();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
