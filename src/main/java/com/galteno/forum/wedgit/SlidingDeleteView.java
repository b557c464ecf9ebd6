/*
 * Horizontal scroll row that hides a delete button past its right edge and snaps either fully open
 * or shut when a drag ends. The listener hears every press and move and each settle into the open
 * state; it must be set before the first touch, since it is called without a null check.
 */
package com.galteno.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.galteno.forum.R;

public class SlidingDeleteView extends HorizontalScrollView {
    private int deleteWidth;
    private Boolean isOpen = false;
    private SlidingButtonListener slidingButtonListener;
    private TextView deleteView;
    private Boolean viewFound = false;

    public SlidingDeleteView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    public SlidingDeleteView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!viewFound) {
            // Looked up once, on the first measure, so it is set before onLayout reads its width.
            deleteView = (TextView) findViewById(R.id.tv_delete);
            viewFound = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // When the bounds change, the row is scrolled shut and the delete width is re-read.
        if (changed) {
            this.scrollTo(0, 0);
            deleteWidth = deleteView.getWidth();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                settle();
                // Returning without calling super skips HorizontalScrollView's fling, so settle
                // alone decides the end position.
                return true;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                slidingButtonListener.onSlidingStarted(this);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void settle() {
        int scrollX = getScrollX();
        // Opens once at least half the button is revealed: with a 200 px button, a scroll of 100
        // opens and 99 closes.
        if (scrollX >= (deleteWidth / 2)) {
            this.smoothScrollTo(deleteWidth, 0);
            isOpen = true;
            slidingButtonListener.onMenuOpened(this);
        } else {
            this.smoothScrollTo(0, 0);
            isOpen = false;
        }
    }

    public void close() {
        if (!isOpen) return;
        this.smoothScrollTo(0, 0);
        isOpen = false;
    }


    public interface SlidingButtonListener {
        void onMenuOpened(View openView);

        void onSlidingStarted(SlidingDeleteView slidingView);
    }

    public void setSlidingButtonListener(SlidingButtonListener l) {
        slidingButtonListener = l;
    }


}
