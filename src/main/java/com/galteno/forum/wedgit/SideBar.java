/*
 * Vertical index bar that draws 28 symbols top to bottom and maps a finger's vertical position to
 * one of them. While touched it darkens its background, shows the current symbol in an optional
 * hint TextView and reports each change of symbol to LetterChangedListener; on release it clears
 * all of this. TouchStateListener is called for every touch event, onTouchUp for release and
 * onTouchDown for the rest.
 */
package com.galteno.forum.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galteno.forum.R;

public class SideBar extends View {

    /**
     * Shared by every instance; drawing and hit-testing both divide the view height by its length.
     */
    public static String[] LETTERS = {"↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * -1 means no symbol is touched, so the first touch always counts as a change.
     */
    private int lastIndex = -1;
    private Paint paint = new Paint();
    private LetterChangedListener touchListener;
    private TextView hintView;
    private float scaledDensity;
    private TouchStateListener touchStateListener;

    public void setTextView(TextView hintView) {
        this.hintView = hintView;
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDensity();
    }

    private void initDensity() {
        scaledDensity = getResources().getDisplayMetrics().scaledDensity;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getHeight();
        int itemWidth = getWidth();
        // Integer row height; with a 560 px view each row is 20 px, and the remainder of a height
        // not divisible by 28 stays empty at the bottom.
        int height = itemHeight / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(Color.parseColor("#565656"));
            paint.setAntiAlias(true);
            if (i == 0) {
                paint.setTextSize(22 * scaledDensity);
            } else {
                paint.setTextSize(12 * scaledDensity);
            }
            float xPos = (itemWidth / 2) - paint.measureText(LETTERS[i]) / 2;
            // Baseline at the bottom of row i: symbol A (i = 1) sits at y = 40 for 20 px rows.
            float yPos = i * height + height;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
            // reset clears the text size, colour and anti-aliasing, so they are set again at the
            // top of each loop.
            paint.reset();
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        int oldIndex = lastIndex;
        LetterChangedListener listener = touchListener;
        // With height 560, y = 45 gives 45 / 560 * 28 = 2.25, truncated to 2, symbol B. The cast
        // truncates toward zero, so a point just above the top also maps to 0.
        int index = (int) (y / getHeight() * LETTERS.length);
        // DOWN, MOVE and CANCEL all count as touching; only UP ends the gesture.
        if (action != MotionEvent.ACTION_UP) {
            if (touchStateListener != null) touchStateListener.onTouchDown();
            setBackgroundResource(R.color.color_000000_25);
            if (oldIndex != index) {
                // Out-of-range positions are ignored, and lastIndex keeps the previous symbol.
                if (index >= 0 && index < LETTERS.length) {
                    if (listener != null) listener.onLetterChanged(LETTERS[index]);
                    if (hintView != null) {
                        hintView.setText(LETTERS[index]);
                        hintView.setVisibility(VISIBLE);
                    }
                    lastIndex = index;
                    invalidate();
                }
            }
        } else {
            if (touchStateListener != null) touchStateListener.onTouchUp();
            setBackgroundColor(Color.TRANSPARENT);
            lastIndex = -1;
            invalidate();
            if (hintView != null) hintView.setVisibility(INVISIBLE);
        }
        // Always consumes the event, so the view's regular touch handling never sees it.
        return true;
    }


    public void setOnTouchingLetterChangedListener(LetterChangedListener listener) {
        this.touchListener = listener;
    }

    public void setTouchStateListener(TouchStateListener touchStateListener) {
        this.touchStateListener = touchStateListener;
    }

    public interface LetterChangedListener {
        public void onLetterChanged(String letter);
    }

    public interface TouchStateListener {
        public void onTouchDown();

        public void onTouchUp();
    }
}
