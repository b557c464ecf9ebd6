package com.galteno.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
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

    private final GestureDetector gestureDetector;
    private OnDoubleTapListener onDoubleTapListener;

    public DoubleTapRelativeLayout(Context context) {
        this(context, null);
    }

    public DoubleTapRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (onDoubleTapListener != null) {
                    onDoubleTapListener.onDoubleTap(DoubleTapRelativeLayout.this);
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
        gestureDetector.onTouchEvent(event);
        return onDoubleTapListener != null || super.onTouchEvent(event);
    }
}
