/*
 * Lays out RecyclerView items one full page at a time and reports page changes. A PagerSnapHelper
 * snaps each scroll onto a page. When scrolling goes idle, the position of the snapped view is
 * compared with currentPosition. The first layout that has both items and children sets the page
 * to 0 and reports init once.
 */
package com.galteno.forum.wedgit.pagerlayoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 一次一整页的 RecyclerView 布局（竖向视频流）：滑动停下时吸附到一页，并告诉监听者翻到了哪一页。
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnViewPagerListener listener;
    private int currentPosition = -1;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.listener = listener;
    }

    /** 当前页，还没有页时为 -1 */
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Skipped when a fling listener is already set, because attaching a snap helper to a
        // RecyclerView that already has one throws.
        if (view.getOnFlingListener() == null) {
            snapHelper.attachToRecyclerView(view);
        }
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Runs only once: after position 0 is set, later layouts skip it, so a listener that is
        // set afterwards never receives onInitComplete.
        if (currentPosition == -1 && getItemCount() > 0 && getChildCount() > 0) {
            currentPosition = 0;
            if (listener != null) {
                listener.onInitComplete();
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        View snapView = snapHelper.findSnapView(this);
        if (snapView == null) {
            return;
        }
        int position = getPosition(snapView);
        if (position != currentPosition) {
            int old = currentPosition;
            currentPosition = position;
            if (listener != null) {
                if (old >= 0) {
                    listener.onPageRelease(position > old, old);
                }
                // Example: snapping from page 2 to page 3 in a 4-item list sends
                // onPageRelease(true, 2), then onPageSwitched(3, true).
                listener.onPageSwitched(position, position == getItemCount() - 1);
            }
        }
    }
}
