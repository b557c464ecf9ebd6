/*
 * Vertical layout that shows a text and, past four lines, folds it and adds a text button reading
 * 展开 or 收起. A tap flips the collapsed flag and requests layout; onMeasure measures once at full
 * height to count lines, then applies the limit and button and measures again. For list rows,
 * setContent keeps the expanded flag per position in a caller-owned SparseBooleanArray so recycled
 * rows show the right state. setShowCollapsed(false) turns the folding off.
 */
package com.wangjing.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galteno.forum.R;

/**
 * 可折叠文本：超过 {@link #MAX_COLLAPSED_LINES} 行时折叠，并显示“展开/收起”按钮。
 * 正文 TextView 使用 R.id.expandable_text（布局里已有则沿用，否则自动创建）。
 */
public class ExpandableTextview extends LinearLayout implements View.OnClickListener {

    private static final int MAX_COLLAPSED_LINES = 4;

    private TextView mTv;
    private TextView mExpandTv;

    private boolean relayout;
    private boolean collapsed = true;
    /**
     * When false, onMeasure stops after the full-height pass, so the whole text shows and the
     * button stays hidden.
     */
    private boolean showCollapsed = true;

    /**
     * Owned by the caller and shared by rows; null when the view is used through setText, so
     * clicks then record nothing.
     */
    private SparseBooleanArray expandedStates;
    private int position;

    public ExpandableTextview(Context context) {
        this(context, null);
    }

    public ExpandableTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureViews();
    }

    private void ensureViews() {
        // Returns at once after the first run, so inflation, setters and getters all share one
        // pair of views.
        if (mTv != null) {
            return;
        }
        View content = findViewById(R.id.expandable_text);
        // Reuses a TextView with this id from the layout, else creates one.
        if (content instanceof TextView) {
            mTv = (TextView) content;
        } else {
            mTv = new TextView(getContext());
            mTv.setId(R.id.expandable_text);
            addView(mTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mExpandTv = new TextView(getContext());
        mExpandTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mExpandTv.setTextColor(0xff507daf);
        mExpandTv.setVisibility(GONE);
        // The button is added as the last child, after any inflated content.
        addView(mExpandTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTv.setOnClickListener(this);
        mExpandTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ignores taps when the text is too short to fold.
        if (mExpandTv.getVisibility() != VISIBLE) {
            return;
        }
        collapsed = !collapsed;
        if (expandedStates != null) {
            // Stores true for expanded, the reverse of collapsed, to match what setContent reads
            // back.
            expandedStates.put(position, !collapsed);
        }
        relayout = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // While the view is GONE, relayout stays set so the check runs when it becomes visible.
        if (!relayout || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        relayout = false;
        mExpandTv.setVisibility(GONE);
        // Removes any earlier limit so getLineCount reports the full text.
        mTv.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Four lines or fewer, or folding turned off: the first measure stands with the button
        // hidden.
        if (!showCollapsed || mTv.getLineCount() <= MAX_COLLAPSED_LINES) {
            return;
        }
        if (collapsed) {
            mTv.setMaxLines(MAX_COLLAPSED_LINES);
        }
        mExpandTv.setText(collapsed ? "展开" : "收起");
        mExpandTv.setVisibility(VISIBLE);
        // Needed again because the line limit and the button's visibility changed. Example: a
        // six-line text first shows four lines and 展开; a tap stores true for its position and
        // shows all six with 收起.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setText(CharSequence text) {
        ensureViews();
        // Dropping the array makes later taps on this view stop writing into a list's shared
        // state.
        expandedStates = null;
        collapsed = true;
        relayout = true;
        mTv.setText(text);
        setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
        requestLayout();
    }

    /**
     * 列表中使用：展开状态按 position 记在 expandedStates 里（true 为已展开）
     */
    public void setContent(CharSequence text, SparseBooleanArray expandedStates, int position) {
        ensureViews();
        this.expandedStates = expandedStates;
        this.position = position;
        // A position with no entry reads as false, so unseen rows and a null array both start
        // collapsed.
        collapsed = expandedStates == null || !expandedStates.get(position, false);
        relayout = true;
        mTv.setText(text);
        // Null or empty text hides the layout, so an empty row takes no space.
        setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
        requestLayout();
    }

    /**
     * false 时总是显示全文、不出现展开按钮
     */
    public void setShowCollapsed(boolean showCollapsed) {
        ensureViews();
        this.showCollapsed = showCollapsed;
        // Forces the two-pass check to rerun, so a change takes effect even with the same text.
        relayout = true;
        requestLayout();
    }

    public TextView getmTv() {
        // Builds the views if needed, so callers can style the text before inflation finishes.
        ensureViews();
        return mTv;
    }

    public TextView getmExpandTv() {
        // Builds the views if needed, so the returned button always exists.
        ensureViews();
        return mExpandTv;
    }
}
