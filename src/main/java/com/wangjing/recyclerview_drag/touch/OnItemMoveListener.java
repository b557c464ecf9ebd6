package com.wangjing.recyclerview_drag.touch;

/**
 * 拖拽移动、滑动删除的回调
 */
public interface OnItemMoveListener {

    /**
     * @return true 表示接受这次移动
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * Called after a swipe completes. The position may be NO_POSITION (-1).
     */
    void onItemDismiss(int position);
}
