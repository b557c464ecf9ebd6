/*
 * A RecyclerView that, when its adapter is a BaseFilterAdapter, takes filter indexes in
 * scrollToPosition and scrollToFilter and turns them into the looped list position nearest
 * currentPosition. Only the immediate jump updates currentPosition itself; after a smooth scroll
 * or swipe the caller must report the new list position through setCurrentPosition, or later
 * conversions measure from a stale copy.
 */
package com.galteno.forum.wedgit.camera.filter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 首尾相接循环的滤镜条（高度随内容），配合 {@link BaseFilterAdapter}、{@link PagerLinearLayoutManager}。
 * scrollToPosition / scrollToFilter 的参数是滤镜位置，滚到离当前选中项最近的那一份。
 */
public class SingleLoopWrapContentRecyclerView extends RecyclerView {

    private int currentPosition = NO_POSITION;

    public SingleLoopWrapContentRecyclerView(Context context) {
        super(context);
    }

    public SingleLoopWrapContentRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 当前选中的列表位置
     */
    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    /**
     * 直接跳到第 filterPosition 个滤镜（没有滤镜时不动）
     */
    @Override
    public void scrollToPosition(int filterPosition) {
        // With any other adapter the argument is passed through unchanged as a list position.
        if (!(getAdapter() instanceof BaseFilterAdapter)) {
            super.scrollToPosition(filterPosition);
            return;
        }
        int position = toListPosition(filterPosition);
        if (position == NO_POSITION) {
            return;
        }
        // Stored before scrolling so the next conversion measures from this copy.
        currentPosition = position;
        super.scrollToPosition(position);
    }

    /**
     * 平滑滚到第 filterPosition 个滤镜
     */
    public void scrollToFilter(int filterPosition) {
        int position = toListPosition(filterPosition);
        if (position != NO_POSITION) {
            smoothScrollToPosition(position);
        }
    }

    private int toListPosition(int filterPosition) {
        Adapter adapter = getAdapter();
        if (!(adapter instanceof BaseFilterAdapter)) {
            return NO_POSITION;
        }
        return ((BaseFilterAdapter) adapter).getLoopPosition(filterPosition, currentPosition);
    }
}
