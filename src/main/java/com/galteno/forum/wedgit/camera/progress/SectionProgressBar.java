/*
 * Draws a bar where each finished section is a stored fraction of the whole and the running
 * section is computed from elapsed uptime. startSection and endSection must alternate; a repeated
 * call of either is ignored. While recording, onDraw requests the next frame itself, and
 * endSection freezes the running fraction into the list.
 */
package com.galteno.forum.wedgit.camera.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 分段录制的进度条：整条为可录的总时长，录好的片段依次排列，片段间留白分隔。
 * 录制中的片段按实际经过的时间增长。
 */
public class SectionProgressBar extends View {

    private final List<Float> sections = new ArrayList<>();
    private final Paint backgroundPaint = new Paint();
    private final Paint progressPaint = new Paint();
    private final Paint dividerPaint = new Paint();
    private final float dividerWidth;

    private boolean recording;
    private long sectionStartTime;
    private int sectionTotalDuration;

    public SectionProgressBar(Context context) {
        this(context, null);
    }

    public SectionProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(Color.parseColor("#33FFFFFF"));
        progressPaint.setColor(Color.parseColor("#FECE2F"));
        dividerPaint.setColor(Color.WHITE);
        dividerWidth = 2 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * 开始一段
     *
     * @param totalDuration 整条进度对应的录制时间（毫秒），片段按此比例增长
     */
    public void startSection(int totalDuration) {
        if (recording) {
            return;
        }
        recording = true;
        sectionStartTime = SystemClock.uptimeMillis();
        // At least 1, so currentSection never divides by zero.
        sectionTotalDuration = Math.max(1, totalDuration);
        invalidate();
    }

    /**
     * 结束当前段
     */
    public void endSection() {
        if (!recording) {
            return;
        }
        // The section is measured at this call with the same clamp used while drawing.
        sections.add(currentSection());
        recording = false;
        invalidate();
    }

    public void deleteLastSection() {
        if (!sections.isEmpty()) {
            // Only finished sections are removed; a running section is not affected.
            sections.remove(sections.size() - 1);
            invalidate();
        }
    }

    /**
     * @return 已录的比例，0 ~ 1
     */
    public float getProgress() {
        return recordedProgress() + (recording ? currentSection() : 0f);
    }

    private float recordedProgress() {
        float total = 0f;
        for (float section : sections) {
            total += section;
        }
        return total;
    }

    private float currentSection() {
        // Elapsed time over the total, clamped to what is left: with 3000 ms total, 1500 ms
        // elapsed and 0.8 already recorded this gives 0.2, not 0.5.
        float elapsed = (SystemClock.uptimeMillis() - sectionStartTime) / (float) sectionTotalDuration;
        return Math.max(0f, Math.min(elapsed, 1f - recordedProgress()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, height, backgroundPaint);

        float left = 0f;
        for (float section : sections) {
            float right = left + section * width;
            canvas.drawRect(left, 0, right, height, progressPaint);
            // The divider is the last dividerWidth pixels of each section, drawn over it; a
            // narrower section is all divider.
            canvas.drawRect(Math.max(left, right - dividerWidth), 0, right, height, dividerPaint);
            left = right;
        }
        if (recording) {
            canvas.drawRect(left, 0, left + currentSection() * width, height, progressPaint);
            // Frames are requested only while recording, so redrawing stops after endSection.
            postInvalidateOnAnimation();
        }
    }
}
