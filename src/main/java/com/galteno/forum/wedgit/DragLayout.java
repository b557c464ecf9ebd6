/*
 * A two-child sliding drawer. Child 0 is a menu laid out with width range (75% of the layout
 * width), and child 1 is the main content laid out offset by mainLeft. A ViewDragHelper moves only
 * the main view horizontally between 0 and range. Each position change updates mainLeft,
 * re-derives status, and drives the menu's parallax and alpha plus the listener callbacks. open
 * and close animate with smoothSlideViewTo, and computeScroll keeps the settle going frame by
 * frame.
 */
package com.galteno.forum.wedgit;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 主页的左侧抽屉：第一个子 view 是左侧菜单（我的），第二个子 view 是主内容。
 * 主内容向右拖开露出菜单；打开时点主内容收起（见 MyRelativeLayout）。
 */
public class DragLayout extends FrameLayout {

    public enum Status {
        Drag, Open, Close
    }

    public interface DragListener {
        void onOpen();

        void onClose();

        /** @param percent 打开的比例 0~1 */
        void onDrag(float percent);
    }

    /**
     * For example, a width of 1080px gives a range of 810px.
     */
    private static final float RANGE_RATIO = 0.75f;

    private final ViewDragHelper dragHelper;
    private View leftView;
    private View mainView;
    private DragListener dragListener;
    /**
     * Caches the last derived status, so onOpen and onClose fire only when the status actually
     * changes.
     */
    private Status status = Status.Close;
    private boolean canDrag = true;
    private int range;
    /**
     * The current left edge of the main view. onLayout reuses it, so a relayout keeps the drawer
     * where the drag left it.
     */
    private int mainLeft;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fewer than two children throws. Any children past the second are measured by FrameLayout
        // but never placed by onLayout.
        if (getChildCount() < 2) {
            throw new IllegalStateException("DragLayout needs a menu view and a main view");
        }
        leftView = getChildAt(0);
        mainView = getChildAt(1);
        leftView.setClickable(true);
        mainView.setClickable(true);
        // A main view of this type is given a reference back to the drawer.
        if (mainView instanceof MyRelativeLayout) {
            ((MyRelativeLayout) mainView).setDragLayout(this);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // range is also recomputed in onMeasure, and both derive it from the width.
        range = (int) (w * RANGE_RATIO);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The menu stays pinned at the left with width range, while the main view keeps the full
        // width shifted right by mainLeft.
        leftView.layout(0, 0, range, bottom - top);
        mainView.layout(mainLeft, 0, mainLeft + right - left, bottom - top);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        range = (int) (width * RANGE_RATIO);
        // The menu is remeasured to exactly range by the measured height, overriding the size
        // FrameLayout gave it.
        leftView.measure(MeasureSpec.makeMeasureSpec(range, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    /** 是否允许手势拖开；open()/close() 不受影响 */
    public void setIsCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    public Status getStatus() {
        // Comparisons are exact: with a range of 810, a mainLeft of 0 is Close, 810 is Open and
        // anything else is Drag. If range changes while the drawer is open, the status reads as
        // Drag.
        if (mainLeft == 0) {
            return Status.Close;
        } else if (mainLeft == range) {
            return Status.Open;
        }
        return Status.Drag;
    }

    public void open() {
        // The call returns true when the view still has to move; scheduling a frame then makes
        // computeScroll continue the slide.
        if (dragHelper.smoothSlideViewTo(mainView, range, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void close() {
        if (dragHelper.smoothSlideViewTo(mainView, 0, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canDrag) {
            // With dragging disabled, touches get normal FrameLayout handling, while open() and
            // close() still animate.
            return super.onInterceptTouchEvent(ev);
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canDrag) {
            return super.onTouchEvent(event);
        }
        try {
            dragHelper.processTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Always consumes the event, so the rest of a gesture the helper intercepted keeps
        // arriving here.
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void onMainMoved() {
        // The division is guarded for range 0. With a range of 810: closed gives translation -270
        // and alpha 0.5; half open (percent 0.5) gives -135 and 0.75; fully open gives 0 and 1.
        float percent = range == 0 ? 0 : mainLeft / (float) range;
        leftView.setTranslationX(-range * (1 - percent) / 3f);
        leftView.setAlpha(0.5f + percent / 2f);
        Status lastStatus = status;
        Status newStatus = getStatus();
        status = newStatus;
        if (dragListener != null) {
            // onDrag fires on every position change, including animated slides, while onOpen and
            // onClose fire only on entering those states.
            dragListener.onDrag(percent);
            if (lastStatus != newStatus) {
                if (newStatus == Status.Close) {
                    dragListener.onClose();
                } else if (newStatus == Status.Open) {
                    dragListener.onOpen();
                }
            }
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Any child may be captured while dragging is enabled.
            return canDrag;
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            // Grabbing the menu redirects the capture to the main view, so dragging on the menu
            // moves the drawer.
            if (capturedChild == leftView) {
                // 拖菜单时实际移动主内容
                dragHelper.captureChildView(mainView, activePointerId);
            }
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Clamps to the drawer span: with a range of 810, -50 becomes 0 and 900 becomes 810.
            return Math.max(0, Math.min(left, range));
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A nonzero range lets the helper start horizontal drags over clickable children.
            return range;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Also fires during smoothSlideViewTo animations, so the menu effects and listeners
            // follow the animation too.
            mainLeft = left;
            onMainMoved();
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // A rightward fling opens and a leftward fling closes. With no velocity, more than
            // half decides: with a range of 810, a mainLeft of 406 opens and 405 closes.
            if (xvel > 0 || (xvel == 0 && mainLeft > range / 2)) {
                open();
            } else {
                close();
            }
        }
    }
}
