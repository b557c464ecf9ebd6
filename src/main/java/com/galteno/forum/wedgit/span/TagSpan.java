/*
 * Draws a Drawable inline in text as a replacement span. getSize widens the line's font metrics so
 * that a taller drawable fits centered on the text, and returns the drawable's width plus a right
 * margin. draw translates the canvas so that the middle of the drawable sits on the vertical
 * middle of the text.
 */
package com.galteno.forum.wedgit.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

/**
 * 把一个 Drawable（标签）放进文字里，和所在行的文字垂直居中，右侧留一点间距。
 */
public class TagSpan extends ReplacementSpan {

    private final Drawable drawable;
    private final int marginRight;

    public TagSpan(Drawable drawable) {
        this.drawable = drawable;
        Rect bounds = drawable.getBounds();
        if (bounds.isEmpty()) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        // The margin is a quarter of the drawable's height, but at least 1 px; a drawable 40 px
        // tall gets a 10 px margin.
        this.marginRight = Math.max(1, drawable.getBounds().height() / 4);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect bounds = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt textFm = paint.getFontMetricsInt();
            int textHeight = textFm.descent - textFm.ascent;
            int extra = bounds.height() - textHeight;
            if (extra > 0) {
                // Extra height is split above and below, with the odd pixel going below: for text
                // 30 tall and a drawable 35 tall, ascent moves up 2 and descent moves down 3.
                fm.ascent = textFm.ascent - extra / 2;
                fm.descent = textFm.descent + (extra - extra / 2);
            } else {
                fm.ascent = textFm.ascent;
                fm.descent = textFm.descent;
            }
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // Uses bounds.right rather than the width, so any left offset in the bounds also counts
        // toward the space taken in the line.
        return bounds.right + marginRight;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The baseline plus the midpoint of ascent (negative) and descent gives the vertical
        // center of the text.
        int textCenter = y + (fm.descent + fm.ascent) / 2;
        int transY = textCenter - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
