/*
 * Draws the trim overlay for a video editor and turns handle drags into a selected time span. One
 * screen width, minus an edge margin of 30dp on each side, maps to ten grids of one second each.
 * The range is lazily built by initRange whenever right is 0; setting a duration or changing size
 * resets right to 0 for that reason. Touch events pause playback while the user drags and, on
 * release, report the range and restart a progress line that loops between the handles every 50
 * ms.
 */
package com.galteno.forum.video.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 剪辑视频的选段条，盖在帧缩略图列表上：左右两个滑块框出要保留的一段，框外变暗；
 * 一屏显示 {@link #GRID_COUNT} 格缩略图，共 {@link #getmDefaultTotalDuration()} 秒；播放时一条竖线从左滑块走到右滑块。
 */
public class TwoSideSeekBar extends View {

    public interface OnVideoStateChangeListener {
        /** 滑块松手，left、right 为两滑块的横坐标 */
        void onRangeChanged(float left, float right);

        void onRequestPause();

        void onRequestPlay();
    }

    private static final int GRID_COUNT = 10;
    private static final int DEFAULT_TOTAL_SECONDS = 10;
    private static final long PROGRESS_TICK_MS = 50;

    private final Paint maskPaint = new Paint();
    private final Paint linePaint = new Paint();
    private final float edge;
    private int totalSeconds = DEFAULT_TOTAL_SECONDS;
    private int maxSeconds = DEFAULT_TOTAL_SECONDS;
    private float left;
    private float right;
    private float progress;
    private boolean dragLeft;
    private OnVideoStateChangeListener listener;

    /**
     * Advances the line so one full pass from left to right lasts the crop time. Example: a 720px
     * span over 8000 ms moves 720*50/8000 = 4.5px per tick. Past right, the line wraps back to
     * left.
     */
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            // Math.max(1, ...) keeps a zero crop time from dividing by zero.
            float step = (right - left) * PROGRESS_TICK_MS / Math.max(1, getCropTime());
            progress = progress + step > right ? left : progress + step;
            invalidate();
            postDelayed(this, PROGRESS_TICK_MS);
        }
    };

    public TwoSideSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The edge margin in pixels, left unmasked on both sides. At density 3 it is 90px.
        edge = 30 * context.getResources().getDisplayMetrics().density;
        maskPaint.setColor(Color.parseColor("#99000000"));
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    /** 一屏显示的时长（秒） */
    public int getmDefaultTotalDuration() {
        return DEFAULT_TOTAL_SECONDS;
    }

    /** 一格缩略图对应的时长（毫秒） */
    public int getDurationPerGrid() {
        // Ten seconds over ten grids, so each grid is 1000 ms.
        return DEFAULT_TOTAL_SECONDS * 1000 / GRID_COUNT;
    }

    public int getSingleWidth() {
        // Width of one grid inside the margins. Example: a 1080px view at density 3 gives (1080 -
        // 180) / 10 = 90. Before layout the result is negative, so it is clamped to 1.
        return Math.max(1, (int) ((getWidth() - 2 * edge) / GRID_COUNT));
    }

    public int getSingleHeight() {
        return Math.max(1, getHeight());
    }

    public void setTotalDuration(int seconds) {
        setTotalAndMaxDuration(seconds, DEFAULT_TOTAL_SECONDS);
    }

    /**
     * @param seconds    视频时长
     * @param maxSeconds 最多保留的时长
     */
    public void setTotalAndMaxDuration(int seconds, int maxSeconds) {
        totalSeconds = Math.max(1, seconds);
        // The kept length is capped at ten seconds; zero or negative means the default cap.
        this.maxSeconds = maxSeconds > 0 ? Math.min(maxSeconds, DEFAULT_TOTAL_SECONDS) : DEFAULT_TOTAL_SECONDS;
        // Zeroing right makes the next initRange rebuild the range for the new durations.
        right = 0;
        requestLayout();
        invalidate();
    }

    public void setOnVideoStateChangeListener(OnVideoStateChangeListener listener) {
        this.listener = listener;
    }

    /** 选中的时长（毫秒） */
    public long getCropTime() {
        initRange();
        // Converts the pixel span back to milliseconds through the grid width. Example: handles at
        // 90 and 810 with 90px grids give 720 / 90 * 1000 = 8000 ms. Before layout, left and right
        // are both 0, so the result is 0.
        long time = (long) ((right - left) / getSingleWidth() * getDurationPerGrid());
        // Never reports more than the shorter of the video length and the cap.
        return Math.min(time, Math.min(totalSeconds, maxSeconds) * 1000L);
    }

    public void resetProgress() {
        progress = left;
        // Removing the tick first keeps repeated calls from running two loops at once.
        removeCallbacks(progressTick);
        postDelayed(progressTick, PROGRESS_TICK_MS);
    }

    public void stopProgress() {
        removeCallbacks(progressTick);
    }

    public void release() {
        removeCallbacks(progressTick);
        listener = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size invalidates the pixel positions, so the range is rebuilt on the next draw or
        // touch.
        right = 0;
    }

    private void initRange() {
        // Places the left handle at the margin and the right one at the shorter of the video
        // length and the cap. Example: an 8 s video with 90px grids and a 90px margin gives right
        // = 90 + 90*8 = 810. A zero-width view is skipped so the range is not built from a
        // negative grid width.
        if (right <= 0 && getWidth() > 0) {
            left = edge;
            right = edge + getSingleWidth() * Math.min(totalSeconds, maxSeconds) * 1000f / getDurationPerGrid();
            progress = left;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        initRange();
        canvas.drawRect(0, 0, left, getHeight(), maskPaint);
        canvas.drawRect(right, 0, getWidth(), getHeight(), maskPaint);
        canvas.drawLine(progress, 0, progress, getHeight(), linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        initRange();
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The handle nearer the finger is dragged; a tie picks the right handle.
                dragLeft = Math.abs(x - left) < Math.abs(x - right);
                stopProgress();
                if (listener != null) {
                    listener.onRequestPause();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // The span must stay between one grid (one second) and the capped duration.
                float minWidth = getSingleWidth();
                float maxWidth = getSingleWidth() * Math.min(totalSeconds, maxSeconds) * 1000f / getDurationPerGrid();
                if (dragLeft) {
                    // The left handle stays at or beyond the margin and at least one grid before
                    // right. It is then pushed right if the span would exceed the cap.
                    left = Math.max(edge, Math.min(x, right - minWidth));
                    left = Math.max(left, right - maxWidth);
                } else {
                    // The mirror rule for the right handle: at most the right margin, at least one
                    // grid after left, and no farther than the cap from left.
                    right = Math.min(getWidth() - edge, Math.max(x, left + minWidth));
                    right = Math.min(right, left + maxWidth);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    // The range is reported in view pixels, not time; getCropTime converts it.
                    listener.onRangeChanged(left, right);
                    listener.onRequestPlay();
                }
                // Playback restarts from the left handle after every release, even without a
                // listener.
                resetProgress();
                return true;
            default:
                return true;
        }
    }
}
