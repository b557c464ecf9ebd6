/*
 * Scrolls itself by up to maxY (the measured header height minus toolbarHeight) before letting the
 * children scroll. onMeasure makes the layout maxY taller than its given height.
 * dispatchTouchEvent watches every gesture, and shouldScrollSelf decides whether each vertical
 * move drives this layout or goes to the children. On release, a Scroller fling is stepped in
 * computeScroll; once the header is fully collapsed, the remaining speed goes to the helper's
 * list. scrollTo clamps every offset into 0..maxY and reports it to the listener.
 */
package com.galteno.forum.myscrolllayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.galteno.forum.myscrolllayout.helper.ScrollableHelper;

/**
 * 头部可收起的纵向布局（个人主页）：第一个子 view 是头部，其后是吸顶的 tab 和 ViewPager。
 * 上滑时先收起头部（最多收起到只剩 toolbarHeight），再交给当前页的列表；
 * 下滑时当前页的列表到顶后再展开头部。
 */
public class ScrollableLayout extends LinearLayout {

    private final Scroller scroller;
    /**
     * Vertical travel must exceed this before a gesture counts as a vertical drag.
     */
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;

    private final ScrollableHelper helper = new ScrollableHelper();
    private OnScrollChangeListener onScrollChangeListener;

    /**
     * With the default 0 the header can collapse completely.
     */
    private int toolbarHeight = 0;
    /**
     * Recomputed on every measure, so header size changes take effect after layout.
     */
    private int maxY = 0;
    /**
     * Mirrors the scroll offset. It is always within 0..maxY because it is only written in
     * scrollTo.
     */
    private int currentY = 0;

    private float downX;
    private float downY;
    private float lastY;
    /**
     * Latched once per gesture and reset on each ACTION_DOWN.
     */
    private boolean verticalDrag;
    /**
     * True after this layout has taken over a gesture and sent the children a cancel.
     */
    private boolean draggingSelf;
    private boolean flingUp;
    /**
     * The Scroller position at the previous frame, used to apply downward flings as per-frame
     * deltas.
     */
    private int lastScrollerY;

    public interface OnScrollChangeListener {
        /**
         * @param currentY 头部已收起的距离
         * @param maxY     头部最多能收起的距离
         */
        void onScrollChanged(int currentY, int maxY);
    }

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    public void setOnScrollListener(OnScrollChangeListener listener) {
        this.onScrollChangeListener = listener;
    }

    /** 头部收起后保留的高度（盖在上面的标题栏高度） */
    public void setToolbarHeight(int toolbarHeight) {
        this.toolbarHeight = toolbarHeight;
        // maxY depends on this height, so a new layout pass is required.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildCount() > 0 ? getChildAt(0) : null;
        if (header != null) {
            // 头部的完整高度（列表类头部在 UNSPECIFIED 下不布局，量出 0，所以给一个足够大的上限）
            measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST), 0);
            // For example, a header of 600 and a toolbar of 150 give maxY 450. A header shorter
            // than the toolbar gives 0.
            maxY = Math.max(0, header.getMeasuredHeight() - toolbarHeight);
        } else {
            maxY = 0;
        }
        // 比可见区域高出 maxY，头部收起后下面的内容正好占满
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
        // If the header shrank, for example from currentY 450 to a new maxY of 300, the offset is
        // pulled back to 300.
        if (currentY > maxY) {
            scrollTo(0, maxY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastY = y;
                verticalDrag = false;
                draggingSelf = false;
                // A finger landing on the screen stops any running fling immediately.
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up. For example, lastY 500 and y 480 give 20,
                // which collapses the header.
                float deltaY = lastY - y;
                lastY = y;
                if (!verticalDrag) {
                    float dx = Math.abs(x - downX);
                    float dy = Math.abs(y - downY);
                    // Horizontal swipes never set the latch, so they stay with the children, such
                    // as a ViewPager.
                    if (dy > touchSlop && dy > dx) {
                        verticalDrag = true;
                    }
                }
                if (verticalDrag && shouldScrollSelf(deltaY)) {
                    // Adding 0.5 rounds upward moves to the nearest pixel. For example, 20.6
                    // scrolls by 21.
                    scrollBy(0, (int) (deltaY + 0.5f));
                    if (!draggingSelf) {
                        draggingSelf = true;
                        // 让子 view 放弃这次手势
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    // Consumed while self-scrolling, so no moves reach the children.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (verticalDrag) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocityY = velocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > minFlingVelocity) {
                        // Velocity is in pixels per second, capped at maxFlingVelocity. It is
                        // negated so that an upward swipe, which has negative Y velocity, becomes
                        // a positive, collapsing fling.
                        startFling((int) -velocityY);
                    }
                }
                velocityTracker.recycle();
                velocityTracker = null;
                if (draggingSelf) {
                    draggingSelf = false;
                    // Consuming the release after a takeover keeps the children from treating it
                    // as a click.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** 上滑且头部未收完，或下滑且列表在顶部而头部未展开完 */
    private boolean shouldScrollSelf(float deltaY) {
        if (deltaY > 0) {
            return currentY < maxY;
        } else if (deltaY < 0) {
            return currentY > 0 && helper.isTop();
        }
        // With no movement, the current owner of the gesture keeps it.
        return draggingSelf;
    }

    private void startFling(int velocityY) {
        flingUp = velocityY > 0;
        lastScrollerY = currentY;
        // The bounds are left open. Clamping happens in scrollTo and in the checks in
        // computeScroll.
        scroller.fling(0, currentY, 0, velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            if (flingUp) {
                // Once the header is fully collapsed, the fling stops here and the remaining speed
                // continues in the current page's list through the helper.
                if (currentY >= maxY) {
                    // 头部已收起，剩余速度交给当前页的列表
                    int remaining = (int) scroller.getCurrVelocity();
                    scroller.forceFinished(true);
                    helper.fling(remaining);
                    return;
                }
                scrollTo(0, y);
            } else if (helper.isTop()) {
                // Applies only this frame's delta. For example, lastScrollerY 800 and y 760 expand
                // the header by 40, starting from wherever it is when the list reaches its top.
                scrollTo(0, currentY + (y - lastScrollerY));
                if (currentY <= 0) {
                    scroller.forceFinished(true);
                }
            }
            // Updated even while the list is not at the top, so movement from earlier frames never
            // piles up into a jump.
            lastScrollerY = y;
            // Schedules the next frame, so computeScroll keeps stepping until the Scroller
            // finishes.
            postInvalidate();
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        // Routed through scrollTo so relative moves are clamped and reported too. The x value is
        // ignored.
        scrollTo(0, currentY + y);
    }

    @Override
    public void scrollTo(int x, int y) {
        // For example, with maxY 450, a request of 500 becomes 450 and -10 becomes 0. The listener
        // is notified on every call, even when the value does not change.
        int target = Math.max(0, Math.min(y, maxY));
        currentY = target;
        super.scrollTo(0, target);
        if (onScrollChangeListener != null) {
            onScrollChangeListener.onScrollChanged(target, maxY);
        }
    }
}
