/*
 * Vertical layout that shows a text and, when the text runs past three lines, folds it and adds a
 * down or up arrow below it. A tap on the text or arrow flips the collapsed flag and asks for
 * layout; onMeasure does the real work only when the relayout flag is set, measuring once at full
 * height to count lines and again after applying the line limit and arrow. setText resets to the
 * collapsed state and hides the whole view for empty text.
 */
package com.wangjing.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galteno.forum.R;

/**
 * 可折叠文本：超过 {@link #MAX_COLLAPSED_LINES} 行时折叠，下方显示向下/向上的箭头图标，点击展开或收起。
 * 正文 TextView 使用 R.id.expandable_text（布局里已有则沿用，否则自动创建）。
 */
public class ExpandableImageView extends LinearLayout implements View.OnClickListener {

    private static final int MAX_COLLAPSED_LINES = 3;

    private TextView mTv;
    private ImageView mArrow;

    /**
     * Set by setText and onClick so that only those events pay for the two-pass measure; cleared
     * when that measure runs.
     */
    private boolean relayout;
    private boolean collapsed = true;

    public ExpandableImageView(Context context) {
        this(context, null);
    }

    public ExpandableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureViews();
    }

    private void ensureViews() {
        // Returns at once after the first run, so the views are built once whether inflation or
        // setText comes first.
        if (mTv != null) {
            return;
        }
        View content = findViewById(R.id.expandable_text);
        // Reuses a TextView with this id from the inflated layout; otherwise it creates one so the
        // view also works when built in code.
        if (content instanceof TextView) {
            mTv = (TextView) content;
        } else {
            mTv = new TextView(getContext());
            mTv.setId(R.id.expandable_text);
            addView(mTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mArrow = new ImageView(getContext());
        mArrow.setImageResource(android.R.drawable.arrow_down_float);
        mArrow.setVisibility(GONE);
        LayoutParams arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowParams.gravity = Gravity.CENTER_HORIZONTAL;
        // The arrow is added as the last child, so it sits after whatever the layout already
        // holds.
        addView(mArrow, arrowParams);
        mTv.setOnClickListener(this);
        mArrow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Short texts have no arrow shown, so taps on them do nothing.
        if (mArrow.getVisibility() != VISIBLE) {
            return;
        }
        collapsed = !collapsed;
        relayout = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A hidden view keeps relayout set, so the fold check runs once it becomes visible again.
        if (!relayout || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        relayout = false;
        mArrow.setVisibility(GONE);
        // Lifting the line limit first lets getLineCount report the full length, not the folded
        // length from a previous pass.
        mTv.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Three lines or fewer: the arrow stays hidden and the first measure stands.
        if (mTv.getLineCount() <= MAX_COLLAPSED_LINES) {
            return;
        }
        if (collapsed) {
            mTv.setMaxLines(MAX_COLLAPSED_LINES);
        }
        mArrow.setImageResource(collapsed ? android.R.drawable.arrow_down_float : android.R.drawable.arrow_up_float);
        mArrow.setVisibility(VISIBLE);
        // Needed again because the line limit and the arrow's visibility changed after the first
        // pass. Example: a five-line text shows three lines and a down arrow; after a tap it shows
        // all five with an up arrow.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setText(CharSequence text) {
        ensureViews();
        collapsed = true;
        relayout = true;
        mTv.setText(text);
        // Null or empty text hides the whole layout; any other text makes it visible again.
        setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
        requestLayout();
    }
}
