/*
 * A LinearLayoutManager that attaches a PagerSnapHelper so scrolling settles on the item nearest
 * the center, and scales items by their distance from the center after each layout and scroll
 * step. selectedPosition changes only through selectPage, either when scrolling goes idle or once
 * a scrollToPosition target has been laid out and centered. The listener hears of each layout,
 * each new selection and the release of the previous one. Snapping and deferred centering both
 * rely on onAttachedToWindow having run.
 */
package com.galteno.forum.wedgit.camera.filter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 一页一项、当前项居中的 LinearLayoutManager：滑动停下时吸附到最近的一项并回调选中，
 * 离中间越远的项缩得越小（最小为 setItemScale 的比例）。scrollToPosition / smoothScrollToPosition
 * 把该项滚到中间。
 */
public class PagerLinearLayoutManager extends LinearLayoutManager {

    public interface PageScrollListener {
        /**
         * @param isNext 是否在原选中项之后
         */
        void onPageSelected(int position, boolean isNext);

        void onLayoutComplete();

        /**
         * 原选中项不再选中
         */
        void onPageRelease(int position);
    }

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private RecyclerView recyclerView;
    private PageScrollListener listener;
    private float itemScale = 1f;
    private int selectedPosition = RecyclerView.NO_POSITION;
    /**
     * Set by scrollToPosition and used up by the next onLayoutCompleted, which centers that item
     * afterwards.
     */
    private int pendingCenterPosition = RecyclerView.NO_POSITION;

    public PagerLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * @param itemScale 不在中间的项的缩放比例，0 ~ 1
     */
    public void setItemScale(float itemScale) {
        this.itemScale = itemScale;
    }

    public void setOnPageChangeListener(PageScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
        // The saved view is used later to post the centering step and to scroll by the snap
        // distance.
        snapHelper.attachToRecyclerView(view);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        applyScale();
        if (listener != null) {
            listener.onLayoutComplete();
        }
        if (pendingCenterPosition != RecyclerView.NO_POSITION && recyclerView != null) {
            final int position = pendingCenterPosition;
            // Cleared before posting so a later layout does not center the same item again.
            pendingCenterPosition = RecyclerView.NO_POSITION;
            // super.scrollToPosition does not center the item, so centering waits until after this
            // layout pass; if the item has no view by then, both centering and selection are
            // skipped.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    View view = findViewByPosition(position);
                    if (view == null) {
                        return;
                    }
                    // The snap helper gives the offset from this view's center to the list's
                    // center, so scrolling by it centers the view.
                    int[] distance = snapHelper.calculateDistanceToFinalSnap(PagerLinearLayoutManager.this, view);
                    if (distance != null && (distance[0] != 0 || distance[1] != 0)) {
                        recyclerView.scrollBy(distance[0], distance[1]);
                    }
                    selectPage(position);
                }
            });
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        // Scale follows every scroll step, so items grow and shrink smoothly during a drag or
        // fling.
        applyScale();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        applyScale();
        return scrolled;
    }

    @Override
    public void scrollToPosition(int position) {
        pendingCenterPosition = position;
        super.scrollToPosition(position);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Aims the view's center at the box's center; e.g. box 0–1000 and view 1200–1400
                // give 500 − 1300 = −800.
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // When scrolling stops the snap helper has settled, so the view it reports becomes the
        // selection; items passed during the scroll are never selected.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            View snapView = snapHelper.findSnapView(this);
            if (snapView != null) {
                selectPage(getPosition(snapView));
            }
        }
    }

    private void selectPage(int position) {
        if (position == selectedPosition) {
            return;
        }
        int oldPosition = selectedPosition;
        selectedPosition = position;
        if (listener != null) {
            // isNext compares with the old position; from NO_POSITION (-1) any first selection
            // counts as next.
            listener.onPageSelected(position, position > oldPosition);
            if (oldPosition != RecyclerView.NO_POSITION) {
                listener.onPageRelease(oldPosition);
            }
        }
    }

    private void applyScale() {
        boolean horizontal = getOrientation() == HORIZONTAL;
        float center = horizontal ? getWidth() / 2f : getHeight() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCenter;
            float childSize;
            if (horizontal) {
                childCenter = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
                childSize = getDecoratedMeasuredWidth(child);
            } else {
                childCenter = (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;
                childSize = getDecoratedMeasuredHeight(child);
            }
            // distance is the offset from center measured in item sizes, capped at 1; with
            // itemScale 0.8, an item half a width off center gets 1 − 0.2 × 0.5 = 0.9.
            float distance = childSize > 0 ? Math.min(1f, Math.abs(childCenter - center) / childSize) : 0f;
            float scale = 1f - (1f - itemScale) * distance;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
