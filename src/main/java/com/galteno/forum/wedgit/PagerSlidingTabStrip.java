/*
 * A horizontally scrolling tab strip bound to a ViewPager, one text tab per adapter page with a
 * short indicator bar under the current page. setViewPager attaches an internal page listener and
 * builds the tabs; that listener records the scroll position, keeps the active tab centred,
 * recolours the selected tab and forwards every callback to an optional delegate. onDraw places
 * the indicator by interpolating between the current tab and the next one using the offset from
 * onPageScrolled. Tabs are rebuilt only inside setViewPager, so adapter changes after binding are
 * not shown until it is called again.
 */
package com.galteno.forum.wedgit;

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
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galteno.forum.R;

/**
 * 跟随 ViewPager 的可横向滚动的 tab 条，标题取自 PagerAdapter.getPageTitle()，
 * 下方的指示线随翻页移动。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private final int indicatorWidth;
    private final int tabPadding;
    private final int selectedColor;
    private final int normalColor;

    /**
     * Page currently under the left edge during a scroll, and how far (0 to 1) the pager has moved
     * toward the next page; both drive the indicator.
     */
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;
    /**
     * Page whose tab is coloured as selected; changes only on onPageSelected, not during a drag.
     */
    private int selectedPosition = 0;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the tab row to the strip's width when the tabs are narrower than
        // it.
        setFillViewport(true);
        // The indicator is drawn in onDraw, so drawing must not be skipped.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = dp(2);
        indicatorWidth = dp(20);
        tabPadding = dp(16);
        selectedColor = ContextCompat.getColor(context, R.color.color_main);
        normalColor = ContextCompat.getColor(context, R.color.color_666666);
        indicatorPaint.setColor(selectedColor);
    }

    public void setViewPager(ViewPager pager) {
        // Detaching from a previous pager stops it from moving this strip after a rebind.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        if (pager.getAdapter() == null) {
            // The pager field is already replaced when this throws, so a failed bind leaves the
            // strip pointing at the adapter-less pager.
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(pageListener);
        // Starts the indicator and selection on the pager's current page instead of page 0.
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    private void notifyDataSetChanged() {
        // All tabs are rebuilt from scratch, so their count and order always match the adapter at
        // this moment.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null title becomes an empty tab that still takes space and clicks.
            addTab(i, title == null ? "" : title);
        }
        updateTabStyles();
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection goes through the pager, whose listener then recolours the tabs and
                // moves the indicator.
                pager.setCurrentItem(position);
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        // Width is replaced by wrap-content while the weight of 1 stays, so each tab is as wide as
        // its text plus spare row width, if any, shared out equally.
        params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        tabsContainer.addView(tab, params);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(i == selectedPosition ? selectedColor : normalColor);
        }
    }

    private void scrollToChild(int position, int offset) {
        // Called from page callbacks that can arrive before any tab exists.
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        View child = tabsContainer.getChildAt(position);
        // Centres the tab plus offset in the strip. Example: strip 400 wide, tab left 300 and 100
        // wide, offset 0: 300 - 150 = 150. scrollTo clamps values outside the scrollable range.
        int newScrollX = child.getLeft() + offset - (getWidth() - child.getWidth()) / 2;
        scrollTo(newScrollX, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabsContainer.getChildCount() == 0) {
            return;
        }
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float center = (currentTab.getLeft() + currentTab.getRight()) / 2f;
        // Interpolation runs only when there is a next tab; on the last page the indicator sits on
        // that tab alone.
        if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            float nextCenter = (nextTab.getLeft() + nextTab.getRight()) / 2f;
            // Example: current centre 50, next centre 150, offset 0.3 gives 50 + 100 × 0.3 = 80.
            center = center + (nextCenter - center) * currentPositionOffset;
        }
        int height = getHeight();
        // A bar indicatorWidth wide and indicatorHeight tall, centred on that point and flush with
        // the bottom edge.
        canvas.drawRect(center - indicatorWidth / 2f, height - indicatorHeight, center + indicatorWidth / 2f, height, indicatorPaint);
    }

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            // Guards against callbacks for pages whose tabs have not been built.
            if (tabsContainer.getChildCount() > position) {
                // The pixel offset is the fraction times the current tab's width, so scrolling
                // follows the page drag smoothly.
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            updateTabStyles();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When the drag settles, snap the scroll to the final page with no partial offset.
            if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    };

    private int dp(float value) {
        // Unlike LoadingView's dp, this truncates toward zero rather than rounding.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
