/*
 * A text view showing a number followed by a suffix, with an optional animated count from an old
 * value to a new one. rollNumber parses both values as BigDecimal and runs a one-second
 * decelerating animator that writes interpolated values. setNumberString and detaching from the
 * window cancel any roll in progress, so only the latest value shows. The suffix is appended on
 * every text update.
 */
package com.galteno.forum.wedgit;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import java.math.BigDecimal;

/**
 * 显示“数字 + 单位”的文本，数字可以从旧值滚动到新值（统计数据）。
 */
public class RollingNumberTextView extends AppCompatTextView {

    /**
     * The final number as given, kept as a string so the suffix can be re-applied and the end of a
     * roll shows the exact input text.
     */
    private String numberString = "0";
    private String postfixString = "";
    private ValueAnimator animator;

    public RollingNumberTextView(Context context) {
        super(context);
    }

    public RollingNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 直接显示数字 */
    public void setNumberString(String number) {
        cancelRolling();
        // Cancelling first keeps a roll still running from overwriting this value on its next
        // frame.
        numberString = number == null ? "0" : number;
        updateText(numberString);
    }

    /** 数字后面的单位 */
    public void setPostfixString(String postfix) {
        postfixString = postfix == null ? "" : postfix;
        // Redraws with the stored final value, not with any roll frame currently on screen.
        updateText(numberString);
    }

    /** 从 from 滚动到 to；任一个不是数字时直接显示 to */
    public void rollNumber(String from, String to) {
        cancelRolling();
        // Stored before parsing, so even an unparseable value becomes the number shown.
        numberString = to == null ? "0" : to;
        final BigDecimal start;
        final BigDecimal end;
        try {
            // A null from throws on trim and lands in the same catch, so the view jumps straight
            // to the target.
            start = new BigDecimal(from.trim());
            end = new BigDecimal(numberString.trim());
        } catch (Exception e) {
            updateText(numberString);
            return;
        }
        // Frames use the target's decimal places; a negative scale is raised to 0 so frames show
        // whole numbers.
        final int scale = Math.max(0, end.scale());
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                // The last frame prints the stored string as given, so formatting such as trailing
                // zeros matches the input rather than the rounded value.
                if (fraction >= 1f) {
                    updateText(numberString);
                    return;
                }
                // Linear interpolation on the eased fraction. Example: 10 to 12.5 at fraction 0.5
                // is 10 + 2.5 × 0.5 = 11.25, shown as 11.3 with one decimal, half-up.
                BigDecimal value = start.add(end.subtract(start).multiply(new BigDecimal(fraction)));
                updateText(value.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString());
            }
        });
        animator.start();
    }

    private void updateText(String number) {
        setText(number + postfixString);
    }

    private void cancelRolling() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator so it no longer updates a view that is off screen.
        cancelRolling();
        super.onDetachedFromWindow();
    }
}
