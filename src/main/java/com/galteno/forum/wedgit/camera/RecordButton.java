/*
 * Camera shutter button whose behaviour follows captureMode. In photo mode a release reports
 * onCapturePhoto. In video mode a press starts recording, and a release stops it only if the press
 * lasted at least HOLD_MS or was a second press made while recording. recording and stopOnUp are
 * shared by touch handling, startRecord, reset and onDraw, which draws a ring around a white disc,
 * a red disc or a red rounded square depending on mode and state.
 */
package com.galteno.forum.wedgit.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galteno.forum.activity.publish.camera.CameraConfig;

/**
 * 拍摄按钮。拍照模式：点击拍照。录像模式：按下开始录制，长按后松开停止；
 * 短按则保持录制，再点一次停止。录制中按住上下滑动可缩放画面（0 ~ 1）。
 */
public class RecordButton extends View {

    public interface RecordListener {
        void onRecordStart();

        void onRecordStop();

        void onCapturePhoto();

        /**
         * @param zoom 缩放程度，0（不缩放）~ 1（最大）
         */
        void onZoom(float zoom);
    }

    /** 按住超过此时长松开即停止录制 */
    private static final long HOLD_MS = 500;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint corePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF coreRect = new RectF();

    private RecordListener listener;
    private CameraConfig.CAPTURE_MODE captureMode = CameraConfig.CAPTURE_MODE.PHOTO;
    /**
     * True from onRecordStart until onRecordStop, or until reset is called.
     */
    private boolean recording;
    /**
     * Set by a press that begins while already recording; that press's release stops recording,
     * and zoom is frozen until then.
     */
    private boolean stopOnUp;
    private long downTime;
    private float downY;
    private float zoom;

    public RecordButton(Context context) {
        this(context, null);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.parseColor("#99FFFFFF"));
        corePaint.setStyle(Paint.Style.FILL);
    }

    public void setOnRecordStateChangedListener(RecordListener listener) {
        this.listener = listener;
    }

    public void setCaptureMode(CameraConfig.CAPTURE_MODE captureMode) {
        this.captureMode = captureMode;
        invalidate();
    }

    /**
     * 由倒计时等开始录制，再点一次按钮停止
     */
    public void startRecord() {
        // Ignored while already recording or when in photo mode.
        if (recording || captureMode != CameraConfig.CAPTURE_MODE.VIDEO) {
            return;
        }
        startRecording();
    }

    /**
     * 回到未录制的样子（录制已由别处停止），不回调
     */
    public void reset() {
        // The listener is not called, so the caller must already have stopped the recording.
        recording = false;
        stopOnUp = false;
        zoom = 0;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // When disabled, touches are not consumed.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downTime = event.getEventTime();
                // Raw screen Y keeps the zoom distance independent of the view's own position.
                downY = event.getRawY();
                if (captureMode == CameraConfig.CAPTURE_MODE.VIDEO) {
                    if (recording) {
                        stopOnUp = true;
                    } else {
                        // Recording starts on the press, before it is known whether this is a hold
                        // or a tap.
                        startRecording();
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (recording && !stopOnUp && getRootView().getHeight() > 0) {
                    // Zoom is the upward travel since the press divided by half the root view
                    // height, clamped to 0 to 1: with a 2000 px root and the finger 500 px higher,
                    // zoom is 500 / 1000 = 0.5, and moving below the press point gives 0.
                    float value = (downY - event.getRawY()) / (getRootView().getHeight() / 2f);
                    value = Math.max(0f, Math.min(1f, value));
                    // The listener hears only actual changes.
                    if (value != zoom) {
                        zoom = value;
                        if (listener != null) {
                            listener.onZoom(zoom);
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (captureMode == CameraConfig.CAPTURE_MODE.PHOTO) {
                    performClick();
                    if (listener != null) {
                        listener.onCapturePhoto();
                    }
                } else if (recording && (stopOnUp || event.getEventTime() - downTime >= HOLD_MS)) {
                    performClick();
                    stopRecording();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture stops recording only after a long enough hold; stopOnUp is
                // cleared, so a cancelled second tap leaves recording running.
                if (recording && event.getEventTime() - downTime >= HOLD_MS) {
                    stopRecording();
                }
                stopOnUp = false;
                return true;
            default:
                return true;
        }
    }

    private void startRecording() {
        recording = true;
        stopOnUp = false;
        zoom = 0;
        invalidate();
        if (listener != null) {
            listener.onRecordStart();
        }
    }

    private void stopRecording() {
        recording = false;
        stopOnUp = false;
        invalidate();
        if (listener != null) {
            listener.onRecordStop();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // The stroke is 15% of the radius and the ring is drawn at radius minus half the stroke,
        // so the stroke's outer edge meets the bounds: radius 100 px gives stroke 15 and ring
        // radius 92.5.
        float stroke = radius * 0.15f;
        ringPaint.setStrokeWidth(stroke);
        canvas.drawCircle(cx, cy, radius - stroke / 2f, ringPaint);

        if (captureMode == CameraConfig.CAPTURE_MODE.PHOTO) {
            corePaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius * 0.7f, corePaint);
        } else if (recording) {
            // 录制中：红色圆角方块
            corePaint.setColor(Color.parseColor("#FF3B30"));
            // The square's side is 70% of the radius with corners 30% of half the side: radius 100
            // px gives a 70 × 70 square with corner radius 10.5.
            float half = radius * 0.35f;
            coreRect.set(cx - half, cy - half, cx + half, cy + half);
            canvas.drawRoundRect(coreRect, half * 0.3f, half * 0.3f, corePaint);
        } else {
            corePaint.setColor(Color.parseColor("#FF3B30"));
            canvas.drawCircle(cx, cy, radius * 0.7f, corePaint);
        }
    }
}
