/*
 * A six-digit numeric password field drawn as a row of six boxes with one dot per entered digit.
 * Typing goes through the normal EditText, capped at six characters by a length filter. A text
 * watcher redraws on each change and calls the finish listener when six digits are present. onDraw
 * replaces the EditText's own drawing, so the digits themselves never appear, only the grid and
 * the dots.
 */
package com.galteno.forum.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * 6 位数字支付密码输入框：画 6 个格子，已输入的位显示圆点，输满 6 位回调 onFinish。
 */
public class PayPwdEditText extends AppCompatEditText {

    /**
     * Number of boxes, maximum input length and the length that triggers onFinish; changing it
     * changes all three together.
     */
    private static final int PWD_LENGTH = 6;

    public interface OnTextFinishListener {
        void onFinish(String pwd);
    }

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private OnTextFinishListener onTextFinishListener;

    public PayPwdEditText(Context context) {
        this(context, null);
    }

    public PayPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Numeric password input asks the keyboard for digits only.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Replaces any filters set in XML, so only this length cap is active.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PWD_LENGTH)});
        // Cursor, long-press and selection are off so no selection handles or copy-paste menu
        // appear over the boxes.
        setCursorVisible(false);
        setLongClickable(false);
        setTextIsSelectable(false);
        setBackgroundColor(Color.TRANSPARENT);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(dp(1));
        borderPaint.setColor(Color.parseColor("#DDDDDD"));
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.parseColor("#333333"));
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                invalidate();
                // Fires whenever an edit leaves exactly six characters, including replacing one
                // digit of a full entry, so a listener may run more than once.
                if (s.length() == PWD_LENGTH && onTextFinishListener != null) {
                    onTextFinishListener.onFinish(s.toString());
                }
            }
        });
    }

    public void setOnTextFinishListener(OnTextFinishListener listener) {
        this.onTextFinishListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing area inside the padding, split evenly into six cells.
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cell = width / PWD_LENGTH;
        // Insetting by half the stroke keeps the outer border fully inside the view instead of
        // being half clipped.
        float half = borderPaint.getStrokeWidth() / 2;
        rect.set(getPaddingLeft() + half, getPaddingTop() + half, getPaddingLeft() + width - half, getPaddingTop() + height - half);
        canvas.drawRect(rect, borderPaint);
        // Five dividers separate the six cells. Example: 300px wide with no padding gives cells 50
        // wide and lines at x 50, 100, 150, 200, 250.
        for (int i = 1; i < PWD_LENGTH; i++) {
            float x = getPaddingLeft() + cell * i;
            canvas.drawLine(x, rect.top, x, rect.bottom, borderPaint);
        }
        int length = getText() == null ? 0 : getText().length();
        // Dot radius is an eighth of the smaller of cell width and height: cells 50 wide in a
        // 40-high field give radius 5.
        float radius = Math.min(cell, height) / 8;
        float cy = getPaddingTop() + height / 2;
        for (int i = 0; i < length; i++) {
            // Each dot is centred in its cell, filled from the left in typing order.
            canvas.drawCircle(getPaddingLeft() + cell * i + cell / 2, cy, radius, dotPaint);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
