// Stand-in for HighLight (zhy.com.highlight, library not served): a first-use guide. It lays each tip's
// layout over the anchor's window, placed by the tip's OnPosCallback from the target view's bounds; a tap on
// the overlay removes it. The light shape is not drawn (no dimmed mask).
package zhy.com.highlight;

import android.content.Context;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class HighLight {

    public interface OnPosCallback {
        void getPos(float rightMargin, float bottomMargin, RectF rectF, MarginInfo marginInfo);
    }

    /** Where the tip goes: a top margin, b left margin, c right margin, d bottom margin (obfuscated names). */
    public static class MarginInfo {
        public float a;
        public float b;
        public float c;
        public float d;
    }

    private final Context context;
    private View anchor;
    private FrameLayout overlay;
    private final List<Object[]> tips = new ArrayList<>();

    public HighLight(Context context) {
        this.context = context;
    }

    public HighLight anchor(View anchor) {
        this.anchor = anchor;
        return this;
    }

    public HighLight addHighLight(int viewId, int tipLayoutId, OnPosCallback callback, zhy.com.highlight.b.b shape) {
        tips.add(new Object[]{viewId, tipLayoutId, callback});
        return this;
    }

    public void show() {
        if (anchor == null || !(anchor.getRootView() instanceof ViewGroup)) {
            return;
        }
        ViewGroup root = (ViewGroup) anchor.getRootView();
        overlay = new FrameLayout(context);
        for (Object[] tip : tips) {
            View target = anchor.findViewById((Integer) tip[0]);
            View tipView = LayoutInflater.from(context).inflate((Integer) tip[1], overlay, false);
            MarginInfo margin = new MarginInfo();
            if (target != null) {
                int[] at = new int[2];
                target.getLocationInWindow(at);
                RectF rect = new RectF(at[0], at[1], at[0] + target.getWidth(), at[1] + target.getHeight());
                ((OnPosCallback) tip[2]).getPos(root.getWidth() - rect.right, root.getHeight() - rect.bottom, rect, margin);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = (int) margin.a;
            params.leftMargin = (int) margin.b;
            params.rightMargin = (int) margin.c;
            params.bottomMargin = (int) margin.d;
            params.gravity = margin.c > 0 ? android.view.Gravity.END : android.view.Gravity.START;
            overlay.addView(tipView, params);
        }
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        });
        root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void remove() {
        if (overlay != null && overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
    }
}
