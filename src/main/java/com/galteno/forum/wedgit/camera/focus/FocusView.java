/*
 * A focus marker driven by handleTouch: on a single tap it moves its center under the finger,
 * shrinks from 1.5× to full size, fades out a second later, and passes the tap point and its own
 * size to the listener. Placement uses screen coordinates relative to the parent, while the
 * reported point uses the event's own coordinates.
 */
package com.galteno.forum.wedgit.camera.focus;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 点击对焦的对焦框：单击预览时在点击处显示（放大后缩回），约一秒后淡出，并回调对焦位置。
 * 加到与预览同大小的父布局中。
 */
public class FocusView extends ImageView {

    public interface OnFocusListener {
        /**
         * @param touchX      点击位置，相对预览
         * @param touchY      点击位置，相对预览
         * @param focusWidth  对焦区域（对焦框）宽
         * @param focusHeight 对焦区域（对焦框）高
         */
        void onFocus(int touchX, int touchY, int focusWidth, int focusHeight);
    }

    private static final long SHOW_MS = 1000;
    private static final long ANIM_MS = 300;

    private final GestureDetector tapDetector;
    private OnFocusListener listener;

    /**
     * Posted SHOW_MS after each tap; only the fade is animated, then the view is hidden.
     */
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            animate().alpha(0f).setDuration(ANIM_MS).withEndAction(new Runnable() {
                @Override
                public void run() {
                    setVisibility(INVISIBLE);
                }
            }).start();
        }
    };

    public FocusView(Context context) {
        super(context);
        setVisibility(INVISIBLE);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                focusAt(e);
                return true;
            }
        });
    }

    public void setOnFocusListener(OnFocusListener listener) {
        this.listener = listener;
    }

    public void handleTouch(MotionEvent event) {
        tapDetector.onTouchEvent(event);
    }

    private void focusAt(MotionEvent event) {
        if (!(getParent() instanceof View)) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        Drawable drawable = getDrawable();
        // Before the first layout the view has no size, so the drawable's intrinsic size is used;
        // with no drawable, width and height stay 0.
        if ((width <= 0 || height <= 0) && drawable != null) {
            width = drawable.getIntrinsicWidth();
            height = drawable.getIntrinsicHeight();
        }

        int[] parentLocation = new int[2];
        ((View) getParent()).getLocationOnScreen(parentLocation);
        // Raw screen coordinates minus the parent's screen location give the tap point inside the
        // parent, whichever view received the event.
        float x = event.getRawX() - parentLocation[0];
        float y = event.getRawY() - parentLocation[1];
        // Translation is added to the layout position, so getLeft and getTop are taken off; e.g.
        // tap x 300, width 80 and left 0 give translationX 260.
        setTranslationX(x - width / 2f - getLeft());
        setTranslationY(y - height / 2f - getTop());

        // A new tap cancels the pending fade and any running animation, so quick taps restart the
        // one-second display instead of hiding early.
        removeCallbacks(hide);
        animate().cancel();
        setVisibility(VISIBLE);
        setAlpha(1f);
        setScaleX(1.5f);
        setScaleY(1.5f);
        animate().scaleX(1f).scaleY(1f).setDuration(ANIM_MS).start();
        postDelayed(hide, SHOW_MS);

        if (listener != null) {
            listener.onFocus((int) event.getX(), (int) event.getY(), width, height);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending fade so it does not run after the view is detached.
        removeCallbacks(hide);
        super.onDetachedFromWindow();
    }
}
