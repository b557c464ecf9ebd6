/*
 * Wraps a GestureDetector that reads a fling as a filter change when the finger travelled mostly
 * sideways for at least 50 dp. handleTouch must get every touch event so the detector sees the
 * down that starts the fling. A leftward fling reports 1, a rightward one -1, and other gestures
 * report nothing.
 */
package com.galteno.forum.wedgit.camera.filter;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 左右滑动切换滤镜：左滑为下一个（1），右滑为上一个（-1）
 */
public class FilterGestureDetector {

    public interface FilterChangeListener {
        /**
         * @param direction 1 下一个滤镜，-1 上一个
         */
        void onFilterChanged(int direction);
    }

    /** 横向滑动至少这么多 dp 才切换 */
    private static final int MIN_DISTANCE_DP = 50;

    private final GestureDetector gestureDetector;
    private final float minDistance;
    private FilterChangeListener listener;

    public FilterGestureDetector(Context context) {
        // 50 dp in pixels; at density 3 that is 150 px.
        minDistance = MIN_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling that ends with more than one finger down is ignored.
                if (e1 == null || e2 == null || e2.getPointerCount() > 1) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // Both checks use the distance from down to release, not speed: at density 3, a
                // fling 200 px left and 80 px down passes and reports 1.
                if (Math.abs(dx) < minDistance || Math.abs(dx) < Math.abs(dy)) {
                    return false;
                }
                if (listener != null) {
                    listener.onFilterChanged(dx < 0 ? 1 : -1);
                }
                return true;
            }
        });
    }

    public void setFilterChangeListener(FilterChangeListener listener) {
        this.listener = listener;
    }

    public void handleTouch(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
    }
}
