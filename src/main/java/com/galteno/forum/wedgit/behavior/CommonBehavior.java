/*
 * Behavior that slides its child off the top while content scrolls up and brings it back while
 * content scrolls down. onStartNestedScroll accepts vertical nested scrolls and records the child,
 * onNestedPreScroll sums dy in one direction, and once the sum passes the threshold, hide() or
 * show() starts a translationY animation. hidden and animating are shared between this scroll path
 * and public calls to hide and show, and requests made during an animation are ignored. Scroll
 * distance is never consumed, so the list scrolls normally.
 */
package com.galteno.forum.wedgit.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

/**
 * CoordinatorLayout 里置顶视图的行为：列表向上滚动超过阈值时把视图向上移出（视图高度 + offset），
 * 向下滚动超过阈值时移回。
 */
public class CommonBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * Set by from() or by the start of a nested scroll; hide and show do nothing while it is null.
     */
    private View child;
    private int offset;
    private int threshold;
    private long duration = 300;
    private Interpolator interpolator;

    private boolean hidden;
    private boolean animating;
    /**
     * Running sum of dy in the current direction; positive means the content is moving up.
     */
    private int scrolled;

    public CommonBehavior() {
    }

    public CommonBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 取视图上的 CommonBehavior，没有时给它装上一个；视图必须是 CoordinatorLayout 的直接子视图
     */
    public static CommonBehavior from(View view) {
        // Throws IllegalArgumentException unless the view is a direct child of CoordinatorLayout;
        // a CommonBehavior already attached is reused with its settings.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.LayoutParams coordinatorParams = (CoordinatorLayout.LayoutParams) params;
        CommonBehavior behavior;
        if (coordinatorParams.getBehavior() instanceof CommonBehavior) {
            behavior = (CommonBehavior) coordinatorParams.getBehavior();
        } else {
            behavior = new CommonBehavior();
            coordinatorParams.setBehavior(behavior);
        }
        behavior.child = view;
        return behavior;
    }

    /**
     * @param offset 隐藏时在视图高度之外再多移出的距离（px）
     */
    public CommonBehavior setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    /**
     * @param threshold 同一方向累计滚动多少 px 后才显示或隐藏
     */
    public CommonBehavior setThreshold(int threshold) {
        this.threshold = threshold;
        return this;
    }

    public CommonBehavior setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public CommonBehavior setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int axes, int type) {
        this.child = child;
        // Only vertical scrolls are followed.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed, int type) {
        // A sign change resets the sum, so only scrolling in one direction counts: with threshold
        // 20, dy 15 then 10 reaches 25 and hides, while 15, -5, 10 resets twice and ends at 10, so
        // nothing happens.
        if ((dy > 0 && scrolled < 0) || (dy < 0 && scrolled > 0)) {
            scrolled = 0;
        }
        scrolled += dy;
        // Hides only while shown and shows only while hidden, so repeated scrolling in one
        // direction starts no extra animations.
        if (scrolled > threshold && !hidden) {
            hide();
        } else if (scrolled < -threshold && hidden) {
            show();
        }
    }

    public void hide() {
        if (child == null || animating) {
            return;
        }
        hidden = true;
        // Moves up by the full height plus offset: a 56 px view with offset 8 goes to translationY
        // -64.
        animateTo(-(child.getHeight() + offset));
    }

    public void show() {
        if (child == null || animating) {
            return;
        }
        hidden = false;
        animateTo(0);
    }

    private void animateTo(float translationY) {
        animating = true;
        // The sum restarts when an animation begins, so the next reversal is measured from zero.
        scrolled = 0;
        child.animate().cancel();
        child.animate()
                .translationY(translationY)
                .setDuration(duration)
                .setInterpolator(interpolator)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Clears the lock so hide and show respond again.
                        animating = false;
                    }
                })
                .start();
    }
}
