/*
 * A RelativeLayout that sends double taps to a listener, passing itself as the view. Touch events
 * go first to the shared DoubleTapGesture, and the normal RelativeLayout handling runs only when
 * no listener is set.
 */
package com.galteno.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 可监听双击的 RelativeLayout（双击标题栏回到顶部）。
 */
public class DoubleTapRelativeLayout extends RelativeLayout {

    public interface OnDoubleTapListener {
        void onDoubleTap(View v);
    }

    private final DoubleTapGesture doubleTap;

    public DoubleTapRelativeLayout(Context context) {
        this(context, null);
    }

    public DoubleTapRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        doubleTap = new DoubleTapGesture(context);
    }

    public void setOnDoubleTapListener(final OnDoubleTapListener listener) {
        // A null listener clears the action, so the layout stops consuming touches.
        doubleTap.setAction(listener == null ? null : new Runnable() {
            @Override
            public void run() {
                listener.onDoubleTap(DoubleTapRelativeLayout.this);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The check is short-circuited: while a listener is set, super.onTouchEvent is never
        // reached, so the layout's own click handling sees no events.
        return doubleTap.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
