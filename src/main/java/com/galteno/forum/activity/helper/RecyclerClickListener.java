/*
 * Turns touches on a RecyclerView into item clicks and long presses. Every event goes to a
 * GestureDetectorCompat, whose callbacks find the holder under the touch point and pass it to the
 * subclass's onItemClick or onItemLongClick.
 */
package com.galteno.forum.activity.helper;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecyclerView 列表项的点击与长按
 */
public abstract class RecyclerClickListener implements RecyclerView.OnItemTouchListener {

    private final RecyclerView recyclerView;
    private final GestureDetectorCompat gestureDetector;

    public RecyclerClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new ItemGestureListener());
    }

    public abstract void onItemClick(RecyclerView.ViewHolder vh);

    public abstract void onItemLongClick(RecyclerView.ViewHolder vh);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returns false so the RecyclerView and its children still handle the same events; this
        // listener only watches them.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private RecyclerView.ViewHolder findHolder(MotionEvent e) {
        // A touch over no child, such as on padding or a gap, yields null and fires nothing.
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        return child == null ? null : recyclerView.getChildViewHolder(child);
    }

    private class ItemGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            RecyclerView.ViewHolder holder = findHolder(e);
            if (holder != null) {
                onItemClick(holder);
            }
            // Returning true marks the tap as handled, even when it landed on no row.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            RecyclerView.ViewHolder holder = findHolder(e);
            if (holder != null) {
                onItemLongClick(holder);
            }
        }
    }
}
