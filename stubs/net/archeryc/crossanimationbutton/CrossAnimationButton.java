// Stand-in for archeryc's CrossAnimationButton (library not served): a "+" that turns into an "x" when
// clicked and back on the next click, telling its listener each time (no animation).
package net.archeryc.crossanimationbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CrossAnimationButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean open;
    private CrossButtonStateChangeListener listener;

    public CrossAnimationButton(Context context) {
        this(context, null);
    }

    public CrossAnimationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setStrokeCap(Paint.Cap.ROUND);
        setClickable(true);
    }

    public void setCrossButtonStateChangeListener(CrossButtonStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        open = !open;
        invalidate();
        if (listener != null) {
            if (open) {
                listener.onOpen();
            } else {
                listener.onClose();
            }
        }
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float half = Math.min(getWidth(), getHeight()) / 4f;
        paint.setStrokeWidth(Math.max(2f, half / 4f));
        canvas.save();
        canvas.rotate(open ? 45f : 0f, cx, cy);
        canvas.drawLine(cx - half, cy, cx + half, cy, paint);
        canvas.drawLine(cx, cy - half, cx, cy + half, paint);
        canvas.restore();
    }

    public interface CrossButtonStateChangeListener {

        /** The button turned into a cross. */
        void onOpen();

        /** The button turned back into a plus. */
        void onClose();
    }
}
