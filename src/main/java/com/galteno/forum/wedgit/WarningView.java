/*
 * Red banner styled in the constructor and hidden until showWarning is called. Each call sets the
 * text and posts hideRunnable, which fades the view over 200 ms and then sets it GONE.
 */
package com.galteno.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * 表单上方的红色提示条：showWarning() 显示一段文字，几秒后自动淡出。
 */
public class WarningView extends AppCompatTextView {

    private static final long SHOW_DURATION = 2500;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    setVisibility(GONE);
                }
            }).start();
        }
    };

    public WarningView(Context context) {
        this(context, null);
    }

    public WarningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.parseColor("#F25A5A"));
        setVisibility(GONE);
    }

    public void showWarning(String warning) {
        // Drops a pending hide and stops a running fade, so a second call restarts the full 2.5 s
        // instead of being cut short.
        removeCallbacks(hideRunnable);
        animate().cancel();
        setText(warning);
        // A fade stopped midway can leave alpha below 1, so it is restored.
        setAlpha(1f);
        setVisibility(VISIBLE);
        postDelayed(hideRunnable, SHOW_DURATION);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending hide so it does not run after the view has left the window.
        removeCallbacks(hideRunnable);
        super.onDetachedFromWindow();
    }
}
