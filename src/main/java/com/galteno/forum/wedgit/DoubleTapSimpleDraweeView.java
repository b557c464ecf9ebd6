/*
 * A SimpleDraweeView that reports double taps to a parameterless listener. Each event goes both to
 * the drawee's normal handling and to the shared DoubleTapGesture, and the event counts as
 * consumed if either of them claims it.
 */
package com.galteno.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 可监听双击的 SimpleDraweeView（首页图片标题，双击刷新）。
 */
public class DoubleTapSimpleDraweeView extends SimpleDraweeView {

    public interface OnDoubleTapListener {
        void onDoubleTap();
    }

    private final DoubleTapGesture doubleTap;

    public DoubleTapSimpleDraweeView(Context context) {
        super(context);
        doubleTap = new DoubleTapGesture(context);
    }

    public DoubleTapSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        doubleTap = new DoubleTapGesture(context);
    }

    public void setOnDoubleTapListener(final OnDoubleTapListener listener) {
        // A null listener clears the action, leaving only the drawee's own touch handling.
        doubleTap.setAction(listener == null ? null : new Runnable() {
            @Override
            public void run() {
                listener.onDoubleTap();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs first and unconditionally, so the view's normal click handling still sees
        // every event even when double-tap is active.
        boolean handled = super.onTouchEvent(event);
        return doubleTap.onTouchEvent(event) || handled;
    }
}
