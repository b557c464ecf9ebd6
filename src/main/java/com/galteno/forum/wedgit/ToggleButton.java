/*
 * Switch drawn as a pill with a white knob, with toggleOn as its only state. A click calls
 * toggle(), which flips the state, redraws and reports the new value to the listener, while
 * setToggle changes the state silently for updates made from code.
 */
package com.galteno.forum.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点击切换开/关并回调 OnToggleChangedListener
 */
public class ToggleButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean toggleOn;
    private OnToggleChangedListener listener;

    public interface OnToggleChangedListener {
        void onToggle(boolean on);
    }

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setOnToggleChanged(OnToggleChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 设置开关状态，不回调
     *
     * @param animate 是否动画（这里直接重绘）
     */
    public void setToggle(boolean on, boolean animate) {
        // The animate flag is not read; every change redraws at once.
        toggleOn = on;
        invalidate();
    }

    public boolean isToggleOn() {
        return toggleOn;
    }

    /**
     * 切换状态并回调
     */
    public void toggle() {
        // The listener receives the state after flipping.
        setToggle(!toggleOn, true);
        if (listener != null) {
            listener.onToggle(toggleOn);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 50 × 30 dp; resolveSize lets exact or at-most limits from the parent override
        // this.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec), resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        rect.set(0, 0, getWidth(), h);
        paint.setColor(toggleOn ? Color.parseColor("#4EBA64") : Color.parseColor("#DDDDDD"));
        // A corner radius of half the height makes both ends fully round.
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // The knob is inset 2 px and centred half a height from the left when off or from the
        // right when on: for 150 × 90 px, its centre x is 45 when off and 105 when on, with radius
        // 43.
        canvas.drawCircle(toggleOn ? getWidth() - h / 2 : h / 2, h / 2, h / 2 - 2, paint);
    }
}
