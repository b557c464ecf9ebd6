package com.wangjing.recyclerview_drag.touch;

import android.support.v7.widget.RecyclerView;

/**
 * 决定每个条目可拖拽、可滑动的方向（ItemTouchHelper 方向标志，0 表示不允许）
 */
public interface OnItemMovementListener {

    /**
     * Negative return values are treated as 0 by DragRecyclerView.
     */
    int onDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

    int onSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);
}
