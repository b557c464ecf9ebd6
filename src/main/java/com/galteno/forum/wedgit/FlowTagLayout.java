/*
 * A tag group built from strings by setLabels. Each label is a TextView whose tag holds its
 * position, and labelDatas holds the data by the same position. selectLabels records selected
 * positions in the order they were chosen. setLabelSelect is the one place that flips a label's
 * selected state, updates that list and fires the select-change listener; clicks, setSelects and
 * clearSelects all go through it. The select type and maxSelect decide which clicks select, and
 * the listener is expected to restyle labels.
 */
package com.galteno.forum.wedgit;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.galteno.forum.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动换行的标签组，可设为不可选 / 单选 / 多选（可限制最多选几个）。
 * 选中状态变化时回调 OnLabelSelectChangeListener，由调用方改标签样式。
 */
public class FlowTagLayout extends FlowLayout {

    public enum SelectType {
        NONE, SINGLE, MULTI
    }

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position);
    }

    private final int labelPaddingH;
    private final int labelPaddingV;

    /**
     * With the default NONE, clicks are only reported and never select.
     */
    private SelectType selectType = SelectType.NONE;
    /**
     * Lowering the limit does not deselect labels that are already selected.
     */
    private int maxSelect = 0;
    private final List<Object> labelDatas = new ArrayList<>();
    /**
     * Holds Integer positions, so removal must pass an Integer object.
     */
    private final List<Integer> selectLabels = new ArrayList<>();
    private OnLabelClickListener onLabelClickListener;
    private OnLabelSelectChangeListener onLabelSelectChangeListener;

    public FlowTagLayout(Context context) {
        this(context, null);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        // Labels are spaced 10dp apart, both within a row and between rows.
        super(context, attrs, 10);
        labelPaddingH = dp(12);
        labelPaddingV = dp(5);
    }

    public void setSelectType(SelectType selectType) {
        this.selectType = selectType;
        // Switching modes clears the selection and fires a deselect callback for each label that
        // was selected.
        clearSelects();
    }

    /** 多选时最多选几个，0 为不限 */
    public void setMaxSelect(int maxSelect) {
        this.maxSelect = maxSelect;
    }

    public int getMaxSelect() {
        return maxSelect;
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        this.onLabelClickListener = listener;
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener listener) {
        this.onLabelSelectChangeListener = listener;
    }

    public void setLabels(List<String> labels) {
        // Views are removed before the lists are cleared, so old labels fire no deselect
        // callbacks.
        removeAllViews();
        labelDatas.clear();
        selectLabels.clear();
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            addLabel(labels.get(i), i);
        }
    }

    /** 选中指定位置的标签（先清除原有选择） */
    public void setSelects(List<Integer> positions) {
        // Null or out-of-range positions are skipped. In SINGLE mode the last valid position wins,
        // and each earlier one is deselected along the way. In MULTI mode the loop stops at the
        // limit: with maxSelect 2, [0, 3, 5] selects 0 and 3.
        clearSelects();
        if (selectType == SelectType.NONE || positions == null) {
            return;
        }
        for (Integer position : positions) {
            if (position == null || position < 0 || position >= getChildCount()) {
                continue;
            }
            if (selectType == SelectType.SINGLE) {
                clearSelects();
            } else if (maxSelect > 0 && selectLabels.size() >= maxSelect) {
                break;
            }
            setLabelSelect((TextView) getChildAt(position), true);
        }
    }

    /** 选中标签的位置 */
    public List<Integer> getSelectLabels() {
        // Returns a copy, so callers cannot change the internal list.
        return new ArrayList<>(selectLabels);
    }

    /** 选中标签的数据 */
    @SuppressWarnings("unchecked")
    public <T> List<T> getSelectLabelDatas() {
        List<T> datas = new ArrayList<>();
        for (Integer position : selectLabels) {
            // The data comes out in the order the labels were selected, not in position order.
            datas.add((T) labelDatas.get(position));
        }
        return datas;
    }

    private void addLabel(Object data, final int position) {
        final TextView label = new TextView(getContext());
        label.setText(String.valueOf(data));
        label.setGravity(Gravity.CENTER);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        label.setTextColor(ContextCompat.getColor(getContext(), R.color.color_666666));
        label.setBackgroundResource(R.drawable.bg_classify_tag_unselected);
        label.setPadding(labelPaddingH, labelPaddingV, labelPaddingH, labelPaddingV);
        label.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectType != SelectType.NONE) {
                    // A selected label toggles off in either mode. In SINGLE mode the others are
                    // cleared first. In MULTI mode a click past the limit changes nothing, but the
                    // click listener still fires.
                    if (label.isSelected()) {
                        setLabelSelect(label, false);
                    } else if (selectType == SelectType.SINGLE) {
                        clearSelects();
                        setLabelSelect(label, true);
                    } else if (maxSelect <= 0 || selectLabels.size() < maxSelect) {
                        setLabelSelect(label, true);
                    }
                }
                if (onLabelClickListener != null) {
                    // Runs after any selection change, on every click, including in NONE mode.
                    onLabelClickListener.onLabelClick(label, labelDatas.get(position), position);
                }
            }
        });
        label.setTag(position);
        labelDatas.add(data);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private void setLabelSelect(TextView label, boolean select) {
        // Returns early when the state is unchanged, so positions never repeat and no duplicate
        // callbacks fire.
        if (label.isSelected() == select) {
            return;
        }
        label.setSelected(select);
        int position = (Integer) label.getTag();
        if (select) {
            selectLabels.add(position);
        } else {
            // Boxing selects remove(Object); remove(int) would delete by list index instead.
            selectLabels.remove((Integer) position);
        }
        if (onLabelSelectChangeListener != null) {
            onLabelSelectChangeListener.onLabelSelectChange(label, labelDatas.get(position), select, position);
        }
    }

    private void clearSelects() {
        for (int i = 0; i < getChildCount(); i++) {
            setLabelSelect((TextView) getChildAt(i), false);
        }
        selectLabels.clear();
    }
}
