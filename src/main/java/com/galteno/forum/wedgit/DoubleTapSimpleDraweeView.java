package com.galteno.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 可监听双击的 SimpleDraweeView（首页图片标题，双击刷新）。
 */
public class DoubleTapSimpleDraweeView extends SimpleDraweeView {

    public interface OnDoubleTapListener {
        void onDoubleTap();
    }

    private GestureDetector gestureDetector;
    private OnDoubleTapListener onDoubleTapListener;

    public DoubleTapSimpleDraweeView(Context context) {
        super(context);
        init(context);
    }

    public DoubleTapSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (onDoubleTapListener != null) {
                    onDoubleTapListener.onDoubleTap();
                }
                return true;
            }
        });
    }

    public void setOnDoubleTapListener(OnDoubleTapListener listener) {
        this.onDoubleTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return onDoubleTapListener != null || handled;
    }
}
