/*
 * Builds 250 ms view animations: a scale-plus-fade pair that grows out of or shrinks into the
 * view's centre, plus plain alpha fades. Only the hide variant takes a listener, so code that must
 * act once the view has vanished hooks in there.
 */
package com.galteno.forum.util;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * 悬浮按钮与遮罩的显示、隐藏动画
 */
public class AnimationUtil {

    /**
     * One length in milliseconds is shared by all four animations, so show, hide and fades stay in
     * step.
     */
    private static final long DURATION = 250;

    /**
     * 缩小并淡出
     */
    public static Animation createHideAnimation(Context context, Animation.AnimationListener listener) {
        AnimationSet set = new AnimationSet(context, null);
        // A pivot of 0.5 relative to the view itself keeps the scale centred instead of anchored
        // at the top-left corner.
        set.addAnimation(new ScaleAnimation(1f, 0f, 1f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        set.setDuration(DURATION);
        set.setAnimationListener(listener);
        return set;
    }

    /**
     * 放大并淡入
     */
    public static Animation createShowAnimation(Context context) {
        AnimationSet set = new AnimationSet(context, null);
        set.addAnimation(new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.setDuration(DURATION);
        return set;
    }

    public static Animation createFadeInAnimation(Context context) {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(DURATION);
        return animation;
    }

    public static Animation createFadeOutAnimation(Context context) {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(DURATION);
        return animation;
    }
}
