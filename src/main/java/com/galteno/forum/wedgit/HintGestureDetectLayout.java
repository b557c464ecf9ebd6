/*
 * A full-screen gesture hint layer that reports a dismissal when a touch on it ends. It consumes
 * every touch, so content underneath receives nothing while it is shown. The owner registers an
 * OnDismissListener and removes the layer from onDismiss.
 */
package com.galteno.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 视频流第一次打开时的“上滑看下一个”引导：用户在上面滑过或点过（手指抬起）后消失（onDismiss）。
 */
public class HintGestureDetectLayout extends FrameLayout {

    public interface OnDismissListener {
        void onDismiss();
    }

    private OnDismissListener listener;

    public HintGestureDetectLayout(Context context) {
        super(context);
    }

    public HintGestureDetectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Fires on every finger lift, so a listener that does not remove the layer is called again
        // on the next tap or swipe.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
            listener.onDismiss();
        }
        // Claiming the gesture from ACTION_DOWN is what makes the later ACTION_UP reach this
        // method at all.
        return true;
    }
}
