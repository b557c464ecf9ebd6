/*
 * TextView that removes the extra line spacing below the last line when it measures multi-line
 * text whose height is not exact.
 */
package com.galteno.forum.wedgit.lineSpacetextview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 设置了行间距的 TextView：测量时去掉最后一行下面多出来的行间距，使多行文字底部与单行时对齐
 */
public class LineSpaceExtraTextView extends AppCompatTextView {

    public LineSpaceExtraTextView(Context context) {
        super(context);
    }

    public LineSpaceExtraTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int extra = (int) getLineSpacingExtra();
        // Example: with 6px extra spacing, three lines measured at 120 become 114. Single lines
        // and exact heights keep the measured size.
        if (extra > 0 && getLineCount() > 1 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() - extra);
        }
    }
}
