/*
 * Flow layout filled with one TextView per TagsData. Each label is 12sp with fixed padding and is
 * colored from the resource ids its tag carries. setLabels rebuilds all children on every call.
 * When selectable, each label toggles its own selected state, and nothing else here tracks the
 * selection.
 */
package com.galteno.forum.wedgit.labelLayout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.galteno.forum.entity.my.TagsData;
import com.galteno.forum.wedgit.FlowLayout;

import java.util.List;

/**
 * 交友资料的性格标签：自动换行，每个标签用自己的文字颜色和背景（TagsData 里的资源 id）。
 */
public class LabelLayout extends FlowLayout {


    public LabelLayout(Context context) {
        this(context, null);
    }

    public LabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 8);
    }

    /**
     * @param selectable 为 true 时点击标签切换选中状态
     */
    public void setLabels(List<TagsData> labels, boolean selectable) {
        // Old labels are removed first, so a null list leaves the layout empty.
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
            // Zero is never a valid resource id, so a zero keeps the TextView's default color or
            // background.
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
                        // Toggles only this view's selected state, so clicking twice returns it to
                        // unselected.
                        label.setSelected(!label.isSelected());
                    }
                });
            }
            addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
