package com.wangjing.recyclerview_drag.touch;

import android.support.v7.widget.RecyclerView;

/**
 * 条目状态变化：actionState 为 ItemTouchHelper.ACTION_STATE_IDLE(0) / SWIPE(1) / DRAG(2)
 */
public interface OnItemStateChangedListener {

    /**
     * viewHolder is null when the state goes back to idle.
     */
    void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState);
}
