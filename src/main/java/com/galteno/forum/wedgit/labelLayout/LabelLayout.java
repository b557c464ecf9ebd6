package com.galteno.forum.wedgit.labelLayout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galteno.forum.entity.my.TagsData;

import java.util.List;

/**
 * 交友资料的性格标签：自动换行，每个标签用自己的文字颜色和背景（TagsData 里的资源 id）。
 */
public class LabelLayout extends ViewGroup {

    private final int horizontalSpace;
    private final int verticalSpace;

    public LabelLayout(Context context) {
        this(context, null);
    }

    public LabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        horizontalSpace = dp(8);
        verticalSpace = dp(8);
    }

    /**
     * @param selectable 为 true 时点击标签切换选中状态
     */
    public void setLabels(List<TagsData> labels, boolean selectable) {
        removeAllViews();
        if (labels == null) {
            return;
        }
        for (TagsData data : labels) {
            final TextView label = new TextView(getContext());
            label.setText(data.getName());
            label.setGravity(Gravity.CENTER);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            label.setPadding(dp(10), dp(4), dp(10), dp(4));
            if (data.getTextColor() != 0) {
                label.setTextColor(ContextCompat.getColor(getContext(), data.getTextColor()));
            }
            if (data.getBackground() != 0) {
                label.setBackgroundResource(data.getBackground());
            }
            if (selectable) {
                label.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        label.setSelected(!label.isSelected());
                    }
                });
            }
            addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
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
        totalHeight += lineHeight;
        usedWidth = Math.max(usedWidth, lineWidth);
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

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
