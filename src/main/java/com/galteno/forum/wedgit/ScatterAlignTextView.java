/*
 * Draws a short label with its characters spread so the first starts at the left padding and the
 * last ends at the right padding. setAlingText hands the string to the normal TextView text as
 * well, and onDraw replaces normal drawing with one drawText per character whenever there are at
 * least two characters and they fit.
 */
package com.galteno.forum.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * 把一行短文字的各个字分散对齐到整个宽度（表单里等宽的字段名，如“姓　　名”）。
 */
public class ScatterAlignTextView extends AppCompatTextView {

    /**
     * Only text set through setAlingText is spread; plain setText leaves this field unchanged.
     */
    private String alignText = "";

    public ScatterAlignTextView(Context context) {
        super(context);
    }

    public ScatterAlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 设置要分散对齐的文字 */
    public void setAlingText(String text) {
        alignText = text == null ? "" : text;
        setText(alignText);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (TextUtils.isEmpty(alignText) || alignText.length() == 1) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        int left = getPaddingLeft();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int count = alignText.length();
        float charsWidth = paint.measureText(alignText);
        // Spare width is shared equally between the count - 1 gaps: a content width of 200 px and
        // text measuring 120 px over 4 characters give 80 / 3 ≈ 26.7 px per gap. A negative gap
        // means the text does not fit, so normal drawing is used.
        float gap = (width - charsWidth) / (count - 1);
        if (gap < 0) {
            super.onDraw(canvas);
            return;
        }
        // Centres the text vertically in the padded area; ascent is negative, so subtracting the
        // average of descent and ascent moves the baseline below the midpoint.
        float baseline = (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f + getPaddingTop()
                - (paint.descent() + paint.ascent()) / 2f;
        float x = left;
        for (int i = 0; i < count; i++) {
            String ch = String.valueOf(alignText.charAt(i));
            canvas.drawText(ch, x, baseline, paint);
            x += paint.measureText(ch) + gap;
        }
    }
}
