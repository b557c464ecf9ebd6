/*
 * A TextView that reports double taps to a parameterless listener. Each event goes both to the
 * TextView's normal handling and to the shared DoubleTapGesture, and the result is consumed if
 * either claims it.
 */
package com.galteno.forum.wedgit;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可监听双击的 TextView（首页文字标题，双击刷新）。
 */
public class DoubleTapTextView extends AppCompatTextView {

    public interface OnDoubleTapListener {
        void onDoubleTap();
    }

    private final DoubleTapGesture doubleTap;

    public DoubleTapTextView(Context context) {
        super(context);
        doubleTap = new DoubleTapGesture(context);
    }

    public DoubleTapTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        doubleTap = new DoubleTapGesture(context);
    }

    public void setOnDoubleTapListener(final OnDoubleTapListener listener) {
        // A null listener clears the action, so consumption falls back to the TextView alone.
        doubleTap.setAction(listener == null ? null : new Runnable() {
            @Override
            public void run() {
                listener.onDoubleTap();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super is called before the gesture check, so normal click handling is never skipped.
        boolean handled = super.onTouchEvent(event);
        return doubleTap.onTouchEvent(event) || handled;
    }
}
