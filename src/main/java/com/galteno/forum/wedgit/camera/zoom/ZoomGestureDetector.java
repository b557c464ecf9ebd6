/*
 * Turns two-finger pinch gestures into a zoom level kept between 0 and 1, and reports each change
 * to the listener. The caller passes every touch event to handleTouch, which hands it to the
 * platform ScaleGestureDetector. Its onScale callback adds a scaled step to the stored zoom, so
 * the level builds up across separate gestures for the life of this object.
 */
package com.galteno.forum.wedgit.camera.zoom;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 双指缩放手势：张开放大、捏合缩小，回调缩放程度 0（不缩放）~ 1（最大）
 */
public class ZoomGestureDetector {

    public interface ZoomListener {
        void onZoom(float zoom);
    }

    /** 手指间距放大一倍对应的缩放程度变化 */
    private static final float SENSITIVITY = 0.5f;

    private final ScaleGestureDetector scaleDetector;
    private ZoomListener listener;
    private float zoom;

    public ZoomGestureDetector(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // getScaleFactor is the span ratio since the previous scale event, so a factor of
                // 1.2 at zoom 0.3 gives 0.3 + 0.2 * 0.5 = 0.4.
                float value = zoom + (detector.getScaleFactor() - 1f) * SENSITIVITY;
                value = Math.max(0f, Math.min(1f, value));
                // After clamping, pinching further at 0 or 1 leaves the value unchanged, so the
                // listener stays silent instead of getting repeated calls.
                if (value != zoom) {
                    zoom = value;
                    if (listener != null) {
                        listener.onZoom(zoom);
                    }
                }
                // Returning true consumes the step, so the next scale factor is measured from this
                // event rather than from the start of the gesture.
                return true;
            }
        });
    }

    public void setZoomListener(ZoomListener listener) {
        this.listener = listener;
    }

    public void handleTouch(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
    }
}
