/*
 * Shows one equal-width text tab per ViewPager page, recolours the selected tab and draws a short
 * indicator bar under it. indicatorPosition is measured in tabs and may be fractional. Page drags
 * set it directly; tab clicks and setCurrentTab animate it over 200 ms, and a running animation
 * takes priority over drag updates. setViewPager must be called before tabs exist, because it
 * builds them from the adapter's page titles.
 */
package com.galteno.forum.wedgit;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galteno.forum.R;

import java.util.List;

/**
 * 等宽的 tab 栏（不滚动），跟随 ViewPager；标题先取 PagerAdapter.getPageTitle()，
 * 之后可用 setTabTitles() 更新（比如带数量）。
 */
public class CommonTabLayout extends LinearLayout {

    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private final int indicatorWidth;
    private final int selectedColor;
    private final int normalColor;

    private ViewPager viewPager;
    private int currentTab = 0;
    /** 指示线中心相对 tab 的位置（以 tab 为单位，可带小数） */
    private float indicatorPosition = 0f;
    private boolean firstDraw = false;
    private ValueAnimator indicatorAnimator;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicatorHeight = dp(2);
        indicatorWidth = dp(20);
        selectedColor = ContextCompat.getColor(context, R.color.color_main);
        normalColor = ContextCompat.getColor(context, R.color.color_666666);
        indicatorPaint.setColor(selectedColor);
    }

    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        // Existing tabs are dropped and rebuilt from the adapter; with no adapter the bar stays
        // empty.
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title);
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While a click animation runs, the pager's own scroll callbacks are ignored so
                // the two do not fight over the indicator.
                if (indicatorAnimator == null || !indicatorAnimator.isRunning()) {
                    indicatorPosition = position + positionOffset;
                    invalidate();
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                updateTabStyles();
            }
        });
        // The pager's current page seeds both the colour and the indicator position, without
        // animation.
        currentTab = pager.getCurrentItem();
        indicatorPosition = currentTab;
        updateTabStyles();
    }

    /** 更新各 tab 的标题，个数以 tab 为准 */
    public void setTabTitles(List<String> titles) {
        // Extra titles or extra tabs are ignored; only the overlapping indices change.
        for (int i = 0; i < getChildCount() && i < titles.size(); i++) {
            ((TextView) getChildAt(i)).setText(titles.get(i));
        }
    }

    public void setCurrentTab(int tab) {
        // Out-of-range tabs are ignored, so nothing changes.
        if (tab < 0 || tab >= getChildCount()) {
            return;
        }
        currentTab = tab;
        updateTabStyles();
        // The pager is moved only when it is on a different page, which avoids a redundant page
        // change.
        if (viewPager != null && viewPager.getCurrentItem() != tab) {
            viewPager.setCurrentItem(tab);
        }
        moveIndicatorTo(tab);
    }

    /** 为 true 时，下一次移动指示线不做动画（初次显示时直接停在当前 tab） */
    public void setIsFirstDraw(boolean firstDraw) {
        this.firstDraw = firstDraw;
        // Setting the flag moves the indicator straight away, and that move clears it again.
        if (firstDraw) {
            moveIndicatorTo(currentTab);
        }
    }

    private void moveIndicatorTo(int tab) {
        if (indicatorAnimator != null) {
            indicatorAnimator.cancel();
        }
        // The flag is used once: this move jumps without animation, and later moves animate.
        if (firstDraw) {
            firstDraw = false;
            indicatorPosition = tab;
            invalidate();
            return;
        }
        // The animation starts from wherever the indicator is now, including mid-drag.
        indicatorAnimator = ValueAnimator.ofFloat(indicatorPosition, tab);
        indicatorAnimator.setDuration(200);
        indicatorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                indicatorPosition = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        indicatorAnimator.start();
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentTab(position);
            }
        });
        // Zero width with weight 1 gives every tab the same share of the bar.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    private void updateTabStyles() {
        // Assumes each child is a TextView, which holds because addTab is the only place tabs are
        // added.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == currentTab ? selectedColor : normalColor);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        float tabWidth = getWidth() / (float) count;
        // Example: a 1080px bar with 4 tabs has 270px tabs; at position 1.5 the center is 270*1.5
        // + 135 = 540. A 20dp bar at density 3 then spans 510 to 570, flush with the bottom edge.
        float center = tabWidth * indicatorPosition + tabWidth / 2f;
        canvas.drawRect(center - indicatorWidth / 2f, getHeight() - indicatorHeight, center + indicatorWidth / 2f, getHeight(), indicatorPaint);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
