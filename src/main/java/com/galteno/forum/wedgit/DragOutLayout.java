/*
 * Lets the user pull the content down to close it. The layout takes over drags that are mostly
 * downward from its children, then scales and moves itself with the finger. On release it either
 * animates into the target rectangle and reports onArrive, or springs back and reports onCancel.
 * The four target setters only store values, so updateTarget must be called afterwards to enable
 * dragging. onInterceptTouchEvent must see the DOWN event before onTouchEvent can use downX and
 * downY.
 */
package com.galteno.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 可以向下拖出的页面（从列表里某个位置打开的视频）：按住下拉，内容跟着手指缩小、移动；
 * 松手时拖过页面高度的 1/5 就回到打开它的位置（onArrive），否则弹回（onCancel）。
 * 没有设置目标位置时不能拖。
 */
public class DragOutLayout extends FrameLayout {

    /**
     * Receives the outcome of each released drag. onArrive fires when the shrink animation ends;
     * onCancel fires as soon as the spring-back starts.
     */
    public interface OnArriveTargetListener {
        void onArrive();

        void onCancel();
    }

    /**
     * Target rectangle in pixels. The release animation moves this view's centre onto the
     * rectangle's centre and scales its width to targetWidth.
     */
    private int targetX, targetY, targetWidth, targetHeight;
    private boolean hasTarget;
    private float downX, downY;
    private boolean dragging;
    private final int touchSlop;
    private OnArriveTargetListener listener;

    public DragOutLayout(Context context) {
        this(context, null);
    }

    public DragOutLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTargetX(int targetX) {
        this.targetX = targetX;
    }

    public void setTargetY(int targetY) {
        this.targetY = targetY;
    }

    public void setTargetWidth(int targetWidth) {
        this.targetWidth = targetWidth;
    }

    public void setTargetHeight(int targetHeight) {
        this.targetHeight = targetHeight;
    }

    /** 目标位置设置完毕 */
    public void updateTarget() {
        // Dragging is enabled only when both sizes are positive. Setting x and y alone, or a width
        // of 0, leaves it off.
        hasTarget = targetWidth > 0 && targetHeight > 0;
    }

    public void setOnArriveTargetListener(OnArriveTargetListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!hasTarget) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - downY;
                // A drag starts only when the finger has moved down by more than the slop and the
                // vertical move is more than twice the horizontal one. With slop 24, dy 30 and dx
                // 10 qualifies (30 > 20), while dx 20 does not (30 > 40 fails).
                dragging = dy > touchSlop && dy > Math.abs(ev.getRawX() - downX) * 2;
                break;
            default:
                break;
        }
        // Returning true takes the gesture from the children, and later events go straight to
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        // Upward movement is clamped to 0, so the content never moves above its place or grows
        // past full size.
        float dy = Math.max(0, event.getRawY() - downY);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Shrinks linearly with the drag distance relative to the height, with a floor of
                // half size. For height 1000, dy 200 gives 0.8 and dy 700 gives 0.5. Math.max(1,
                // …) avoids division by zero before layout.
                float scale = Math.max(0.5f, 1 - dy / Math.max(1, getHeight()));
                setScaleX(scale);
                setScaleY(scale);
                setTranslationX(event.getRawX() - downX);
                setTranslationY(dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A release past one fifth of the height (200 px for a 1000 px view) counts as
                // arrival.
                if (dy > getHeight() / 5f) {
                    // This scale makes the width match the target, e.g. 540 / 1080 = 0.5. The
                    // value 0.5 is used when the view has no width yet.
                    float toScale = getWidth() > 0 ? targetWidth * 1f / getWidth() : 0.5f;
                    animate().scaleX(toScale).scaleY(toScale)
                            .translationX(targetX + targetWidth / 2f - getWidth() / 2f)
                            .translationY(targetY + targetHeight / 2f - getHeight() / 2f)
                            .setDuration(200).withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onArrive();
                                    }
                                }
                            }).start();
                } else {
                    animate().scaleX(1).scaleY(1).translationX(0).translationY(0).setDuration(200).start();
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }
}
