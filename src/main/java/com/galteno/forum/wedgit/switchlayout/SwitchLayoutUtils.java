/*
 * Slides an activity's content view one screen width sideways over 300 ms. Entering moves it from
 * the right edge to 0, exiting moves it from 0 to the right edge, and either can finish the
 * activity when the slide ends. Only one animator is tracked, in a static field. Starting a new
 * slide first removes the previous slide's listeners and cancels it, so an interrupted slide never
 * finishes its activity.
 */
package com.galteno.forum.wedgit.switchlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * 页面进入 / 退出时的横向滑动动画（作用在页面的内容视图上）。
 */
public class SwitchLayoutUtils {

    private static final long DURATION = 300;
    /**
     * Because the field is static, it keeps the animator alive, and through the animator's
     * listener the activity too, until onAnimationEnd or clear resets it.
     */
    private static ObjectAnimator runningAnimator;

    /**
     * 内容从右侧滑入。
     *
     * @param isFinish     动画结束后是否结束页面
     * @param interpolator 为 null 时用减速插值
     */
    public static void enterAnimation(Activity activity, boolean isFinish, Interpolator interpolator) {
        View content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        start(activity, content, width, 0, isFinish, interpolator == null ? new DecelerateInterpolator() : interpolator);
    }

    /**
     * 内容向右侧滑出。
     *
     * @param isFinish     动画结束后是否结束页面
     * @param interpolator 为 null 时用加速插值
     */
    public static void exitAnimation(Activity activity, boolean isFinish, Interpolator interpolator) {
        View content = activity.findViewById(android.R.id.content);
        if (content == null) {
            // Without a content view there is nothing to slide, so a requested finish happens at
            // once.
            if (isFinish) {
                activity.finish();
            }
            return;
        }
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        start(activity, content, 0, width, isFinish, interpolator == null ? new AccelerateInterpolator() : interpolator);
    }

    /** 取消进行中的动画并释放引用（页面销毁时调用） */
    public static void clear() {
        if (runningAnimator != null) {
            runningAnimator.removeAllListeners();
            runningAnimator.cancel();
            runningAnimator = null;
        }
    }

    private static void start(final Activity activity, View target, float from, float to, final boolean isFinish, Interpolator interpolator) {
        clear();
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationX", from, to);
        animator.setDuration(DURATION);
        animator.setInterpolator(interpolator);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared here so that the static field stops referencing the animator and the
                // activity once the slide is over.
                runningAnimator = null;
                if (isFinish) {
                    activity.finish();
                    // Zero animations stop the system transition from playing on top of the slide
                    // that just finished.
                    activity.overridePendingTransition(0, 0);
                }
            }
        });
        runningAnimator = animator;
        animator.start();
    }
}
