package com.wangjing.recyclerview_drag;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;

import com.wangjing.recyclerview_drag.touch.OnItemMoveListener;
import com.wangjing.recyclerview_drag.touch.OnItemMovementListener;
import com.wangjing.recyclerview_drag.touch.OnItemStateChangedListener;

/**
 * 支持长按拖拽排序、滑动删除的 RecyclerView（基于 ItemTouchHelper）
 */
public class DragRecyclerView extends RecyclerView {

    private final TouchCallback touchCallback = new TouchCallback();

    public DragRecyclerView(Context context) {
        this(context, null);
    }

    public DragRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // One callback instance lives as long as the view. The setters below change its fields,
        // and they are read on every gesture.
        new ItemTouchHelper(touchCallback).attachToRecyclerView(this);
    }

    public void setLongPressDragEnabled(boolean enabled) {
        // Off by default. The helper is not kept anywhere, so long press is the only way to start
        // a drag.
        touchCallback.longPressDragEnabled = enabled;
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        touchCallback.moveListener = listener;
    }

    public void setOnItemMovementListener(OnItemMovementListener listener) {
        touchCallback.movementListener = listener;
    }

    public void setOnItemStateChangedListener(OnItemStateChangedListener listener) {
        touchCallback.stateChangedListener = listener;
    }

    private static class TouchCallback extends ItemTouchHelper.Callback {

        boolean longPressDragEnabled;
        OnItemMoveListener moveListener;
        OnItemMovementListener movementListener;
        OnItemStateChangedListener stateChangedListener;

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int dragFlags;
            int swipeFlags;
            if (movementListener != null) {
                // Negative results are clamped to 0, which blocks movement on that axis.
                dragFlags = Math.max(0, movementListener.onDragFlags(recyclerView, viewHolder));
                swipeFlags = Math.max(0, movementListener.onSwipeFlags(recyclerView, viewHolder));
            } else {
                LayoutManager layoutManager = recyclerView.getLayoutManager();
                // GridLayoutManager extends LinearLayoutManager, so it must be tested first.
                // Otherwise grids would fall into the list branches.
                if (layoutManager instanceof GridLayoutManager) {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    swipeFlags = 0;
                } else if (layoutManager instanceof LinearLayoutManager
                        && ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
                    // Horizontal list: drag along the scroll axis, swipe across it.
                    dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    swipeFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                } else {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                }
            }
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return longPressDragEnabled;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            // Swiping needs a move listener, whatever the swipe flags say.
            return moveListener != null;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // Items only trade places with items of the same view type. The listener must reorder
            // its data and notify the adapter itself.
            if (moveListener == null || source.getItemViewType() != target.getItemViewType()) {
                return false;
            }
            return moveListener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            if (moveListener != null) {
                // The position can be NO_POSITION (-1) if the adapter changed before layout.
                moveListener.onItemDismiss(viewHolder.getAdapterPosition());
            }
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // Default handling runs before the listener.
            super.onSelectedChanged(viewHolder, actionState);
            if (stateChangedListener != null) {
                stateChangedListener.onSelectedChanged(viewHolder, actionState);
            }
        }
    }
}
