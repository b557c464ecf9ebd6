/*
 * Lets a RecyclerView reorder items by dragging. It allows movement directions based on the layout
 * manager and forwards each move to an ItemTouchListener. While a row is held it is scaled up and
 * faded; when the drag ends the row is restored and the optional OnDragFinishListener is told. No
 * swipe directions are allowed.
 */
package com.galteno.forum.activity.helper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 列表项拖拽排序的回调，拖拽由调用方通过 ItemTouchHelper.startDrag 发起
 */
public class ItemDragCallback extends ItemTouchHelper.Callback {

    private ItemTouchListener touchListener;
    private OnDragFinishListener dragFinishListener;

    public ItemDragCallback(ItemTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * Returns this so it can be chained onto construction.
     */
    public ItemDragCallback setOnDragFinishListener(OnDragFinishListener listener) {
        this.dragFinishListener = listener;
        return this;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        // Grids can move in four directions, and any other layout manager only up and down. The
        // swipe flags are 0.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        if (touchListener != null) {
            // Positions are read at move time and handed to the listener. The method always
            // returns true, telling ItemTouchHelper the move happened, even when no listener is
            // set.
            touchListener.onItemMove(viewHolder, viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (touchListener != null) {
            touchListener.onItemRemove(viewHolder.getAdapterPosition());
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // viewHolder is null when the state returns to idle, so the check guards that call. The
        // drag look is 110% scale and 80% opacity.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            viewHolder.itemView.setScaleX(1.1f);
            viewHolder.itemView.setScaleY(1.1f);
            viewHolder.itemView.setAlpha(0.8f);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Restored here because the same view is recycled for other rows; the finish callback
        // comes only after the reset.
        viewHolder.itemView.setScaleX(1f);
        viewHolder.itemView.setScaleY(1f);
        viewHolder.itemView.setAlpha(1f);
        if (dragFinishListener != null) {
            dragFinishListener.onFinishDrag();
        }
    }

    /**
     * 由适配器实现，完成数据的移动与删除
     */
    public interface ItemTouchListener {

        void onItemMove(RecyclerView.ViewHolder holder, int fromPosition, int toPosition);

        void onItemRemove(int position);
    }

    /**
     * 拖拽结束（手指松开）
     */
    public interface OnDragFinishListener {

        void onFinishDrag();
    }
}
