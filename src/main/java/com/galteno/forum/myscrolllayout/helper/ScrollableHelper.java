/*
 * Holds the page container currently shown and asks it for its scrollable view on every call, so
 * the view can change without resetting the helper. isTop reports whether that view can still
 * scroll up. fling passes a velocity to the view using the fling call that matches its widget
 * type.
 */
package com.galteno.forum.myscrolllayout.helper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * 记录 ScrollableLayout 当前页的可滚动视图，判断它是否在顶部，并把剩余的惯性滑动交给它。
 */
public class ScrollableHelper {

    /**
     * Null until set. While it is null every view lookup returns null, so isTop is true and fling
     * does nothing.
     */
    private ScrollableContainer currentContainer;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.currentContainer = container;
    }

    private View getScrollableView() {
        return currentContainer == null ? null : currentContainer.getScrollableView();
    }

    /** 当前页的内容是否已滚到顶部（没有内容时也算在顶部） */
    public boolean isTop() {
        View view = getScrollableView();
        // canScrollVertically(-1) is false when the content cannot move any further up, which
        // means it is at the top.
        return view == null || !view.canScrollVertically(-1);
    }

    /** 把向上的惯性滑动交给当前页的内容 */
    public void fling(int velocityY) {
        View view = getScrollableView();
        // The widget type picks the call. RecyclerView and WebView take both x and y velocities,
        // so x is 0. A view of any other type ignores the fling.
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).fling(0, velocityY);
        } else if (view instanceof AbsListView) {
            ((AbsListView) view).fling(velocityY);
        } else if (view instanceof ScrollView) {
            ((ScrollView) view).fling(velocityY);
        } else if (view instanceof WebView) {
            ((WebView) view).flingScroll(0, velocityY);
        }
    }
}
