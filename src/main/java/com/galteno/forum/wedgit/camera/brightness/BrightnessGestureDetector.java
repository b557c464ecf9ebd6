/*
 * Turns a mostly vertical one-finger drag into a brightness progress clamped to 0 ~ seekBarHeight,
 * one unit per pixel. handleTouch needs the whole event stream: ACTION_DOWN records the anchor
 * point and the progress to drag from, and ACTION_MOVE measures from them. The listener fires only
 * when the clamped value actually changes.
 */
package com.galteno.forum.wedgit.camera.brightness;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 单指上下滑动调亮度（曝光）：上滑变亮、下滑变暗。亮度为 0 ~ seekBarHeight 的进度，
 * 滑动一像素进度变化 1，起始为 offsetY
 */
public class BrightnessGestureDetector {

    public interface BrightnessListener {
        /**
         * @param progress 0 ~ seekBarHeight
         */
        void onBrightnessChanged(int progress);
    }

    private final int seekBarHeight;
    private final int touchSlop;
    private BrightnessListener listener;
    private int progress;
    private int progressAtDown;
    private float downX;
    private float downY;
    private boolean dragging;

    public BrightnessGestureDetector(Context context, int seekBarHeight, int offsetY) {
        this.seekBarHeight = seekBarHeight;
        // The start is clamped too, so an offsetY of -5 becomes 0 and one above seekBarHeight
        // becomes seekBarHeight.
        this.progress = Math.max(0, Math.min(seekBarHeight, offsetY));
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setBrightnessListener(BrightnessListener listener) {
        this.listener = listener;
    }

    public void handleTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Each drag starts from where the previous one left off, so successive drags add
                // up.
                progressAtDown = progress;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // Once a drag is recognised it stays on until UP or CANCEL, even if the finger
                // later moves more sideways.
                if (!dragging) {
                    // 以竖直方向为主的滑动才调亮度，横向滑动留给切换滤镜
                    dragging = Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx);
                }
                if (dragging) {
                    // Screen y grows downward, so dy is subtracted: with progressAtDown 100 and a
                    // 30 px upward move (dy = -30) the value is 130, capped at seekBarHeight.
                    int value = Math.max(0, Math.min(seekBarHeight, progressAtDown - (int) dy));
                    if (value != progress) {
                        progress = value;
                        if (listener != null) {
                            listener.onBrightnessChanged(progress);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
    }
}
