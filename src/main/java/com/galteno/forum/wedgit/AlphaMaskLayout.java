/*
 * Lays a mask view over its children and fades it in and out over 200 ms. The mask starts fully
 * transparent and GONE. It is attached after XML inflation, or on first show when the layout is
 * built in code.
 */
package com.galteno.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 能在内容上淡入 / 淡出一层半透明黑色遮罩的布局（弹出筛选框时压暗页面）。
 */
public class AlphaMaskLayout extends FrameLayout {

    private static final long DURATION = 200;
    private final View maskView;

    public AlphaMaskLayout(Context context) {
        this(context, null);
    }

    public AlphaMaskLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskView = new View(context);
        maskView.setBackgroundColor(Color.parseColor("#66000000"));
        maskView.setAlpha(0f);
        maskView.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(maskView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void showMask() {
        // A layout created in code never gets onFinishInflate, so the mask is attached here on
        // first use.
        if (maskView.getParent() == null) {
            addView(maskView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Raising the mask keeps it above children added after it.
        maskView.bringToFront();
        // Cancelling a running fade-out also stops its end action, which would otherwise hide the
        // mask after it was shown again.
        maskView.animate().cancel();
        maskView.setVisibility(VISIBLE);
        maskView.animate().alpha(1f).setDuration(DURATION).start();
    }

    public void hideMask() {
        maskView.animate().cancel();
        // Fades from the current alpha. Visibility becomes GONE only when the fade finishes
        // normally, so the mask stops taking touches only after it is invisible.
        maskView.animate().alpha(0f).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                maskView.setVisibility(GONE);
            }
        }).start();
    }
}
