/*
 * A ViewGroup that wraps its children into rows from left to right. Measuring and layout each
 * apply the same wrap rule: a child starts a new row when it would not fit after the spacing, but
 * the first child of a row never wraps. Both spacings come from the single dp value passed to the
 * constructor.
 */
package com.galteno.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行排列子 view 的布局，行内、行间留相同的间距（dp）。
 */
public class FlowLayout extends ViewGroup {

    private final int horizontalSpace;
    private final int verticalSpace;

    public FlowLayout(Context context, AttributeSet attrs, int spaceDp) {
        super(context, attrs);
        horizontalSpace = dp(spaceDp);
        verticalSpace = dp(spaceDp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content width available for each row, with padding excluded.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int totalHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // For example, with maxWidth 300, a spacing of 20 and a row already 200 wide, a 90px
            // child gives 310 > 300 and wraps. A child wider than maxWidth sits alone on its row.
            if (lineWidth > 0 && lineWidth + horizontalSpace + w > maxWidth) {
                totalHeight += lineHeight + verticalSpace;
                usedWidth = Math.max(usedWidth, lineWidth);
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth += (lineWidth > 0 ? horizontalSpace : 0) + w;
                lineHeight = Math.max(lineHeight, h);
            }
        }
        // The last row is added after the loop, because rows are only totalled when a wrap occurs.
        totalHeight += lineHeight;
        usedWidth = Math.max(usedWidth, lineWidth);
        // An exact width spec is used as given; otherwise the width is the widest row plus
        // padding. The height is resolved against its spec.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(widthMeasureSpec) : usedWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(width, resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // x already includes the trailing spacing of the previous child, so this check matches
            // the wrap rule in onMeasure.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + verticalSpace;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + horizontalSpace;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    protected int dp(float value) {
        // The converted value is truncated toward zero by the int cast.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
