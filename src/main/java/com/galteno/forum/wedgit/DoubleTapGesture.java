/*
 * A double-tap detector shared by the DoubleTap views. Each view forwards its touch events to
 * onTouchEvent, which feeds a GestureDetector and reports whether an action is set. onDoubleTap
 * runs whatever action is current, and setting a null action makes the views stop claiming
 * touches.
 */
package com.galteno.forum.wedgit;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 可双击的 view 共用的双击识别：设了动作后接管触摸事件，双击时执行动作。
 */
final class DoubleTapGesture {

    private final GestureDetector gestureDetector;
    private Runnable action;

    DoubleTapGesture(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector follow the whole tap sequence that a
                // double tap needs.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (action != null) {
                    action.run();
                }
                return true;
            }
        });
    }

    void setAction(Runnable action) {
        this.action = action;
    }

    /**
     * @return 是否设了双击动作（设了就接管事件）
     */
    boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // The result does not depend on what the detector recognised: while an action is set,
        // every event is claimed.
        return action != null;
    }
}
