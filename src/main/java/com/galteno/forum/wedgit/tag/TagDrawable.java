/*
 * Paints a text label centred inside a rounded rectangle, which is either filled or outlined with
 * a 1px stroke. The label's size comes from the text's measured bounds plus padding and is stored
 * in bounds. setTextAndColor swaps the text and rectangle colour and re-measures, so the intrinsic
 * size follows the new text.
 */
package com.galteno.forum.wedgit.tag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.galteno.forum.util.DensityUtil;

public class TagDrawable extends Drawable {

    private Context context;
    private String text;
    protected Paint textPaint;
    private Paint backgroundPaint;
    private int paddingHorizontal;
    private int paddingVertical;
    private int cornerRadius;
    private int strokeWidth;

    private RectF bounds;
    private Paint.FontMetricsInt fontMetrics;

    /**
     * Defaults are 11dp text, 2dp corners and 3dp vertical padding. Horizontal padding is 5dp for
     * text longer than one character, else 3dp. A null text fails here at length().
     */
    public TagDrawable(Context context, String text, int textColor, int backgroundColor, boolean solid) {
        this(context, text, textColor, DensityUtil.dp2px(context, 11), backgroundColor
                , DensityUtil.dp2px(context, 2), ((text.length() > 1 ? DensityUtil.dp2px(context, 5) : DensityUtil.dp2px(context, 3))), DensityUtil.dp2px(context, 3), solid);
    }

    public TagDrawable(Context context, String text, int textColor, int textSize, int backgroundColor
            , int cornerRadius, int paddingHorizontal, int paddingVertical, boolean solid) {
        this.context = context;
        this.text = text;
        this.cornerRadius = cornerRadius;
        this.paddingHorizontal = paddingHorizontal;
        this.paddingVertical = paddingVertical;
        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setAntiAlias(true);
        if (solid) {
            backgroundPaint.setStyle(Paint.Style.FILL);
            strokeWidth = 0;
        } else {
            // The 1px stroke is taken out of each padding (a padding of 10 becomes 9), so the
            // outline sits where that padding was.
            backgroundPaint.setStyle(Paint.Style.STROKE);
            strokeWidth = 1;
            backgroundPaint.setStrokeWidth(strokeWidth);
            this.paddingHorizontal -= strokeWidth;
            this.paddingVertical -= strokeWidth;
        }
        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(textColor);
        // Read once for the fixed text size, so it stays valid after setTextAndColor changes the
        // text.
        fontMetrics = textPaint.getFontMetricsInt();
        updateBounds();
    }

    private TagDrawable() {

    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, backgroundPaint);
        // top is negative and bottom positive relative to the baseline, so subtracting their mean
        // centres the glyph box on centerY, then lifts it 1px more. Example: centerY 10, top -12,
        // bottom 3 gives baseline 10 - 1.5 + 6 - 1 = 13.5.
        canvas.drawText(text, bounds.centerX()
                , bounds.centerY() - ((float) fontMetrics.bottom) / 2 - ((float) fontMetrics.top) / 2 - 1, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public int getIntrinsicWidth() {
        // Adds the full stroke back, because bounds start half a stroke in and the stroke also
        // spills half a stroke past the far edge.
        return (int) (bounds.width() + strokeWidth);
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) (bounds.height() + strokeWidth);
    }

    private void updateBounds() {
        Rect textBounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // The rectangle is offset by half the stroke width so a centred stroke stays inside the
        // drawable. Example: solid, text 20x8, padding 10 and 6 gives 0,0,40,20.
        bounds = new RectF(
                strokeWidth / 2.0F
                , strokeWidth / 2.0F
                , textBounds.width() + paddingHorizontal * 2 + strokeWidth / 2.0F
                , textBounds.height() + paddingVertical * 2 + strokeWidth / 2.0F);
    }

    /**
     * Only the rectangle colour changes; the text keeps its colour. In outline mode this recolours
     * the border.
     */
    public void setTextAndColor(String text, int color) {
        backgroundPaint.setColor(color);
        this.text = text;
        updateBounds();
    }



}
