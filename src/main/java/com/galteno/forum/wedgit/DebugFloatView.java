/*
 * A full-window overlay that holds one small translucent "DEBUG" label near the bottom-right
 * corner. Dragging the label moves it by translation, and a tap with no drag opens a list of the
 * functions registered on its DebugTool, then runs the chosen one. The touch listener shares
 * lastX, lastY and moved across one gesture: DOWN resets them, MOVE decides whether the gesture
 * has become a drag, and UP picks between tap and drag. Callers add functions through
 * getDebugTool(), and they can check isDebugMode before adding the view.
 */
package com.galteno.forum.wedgit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hulab.debugkit.DebugFunction;
import com.wangjing.utilslibrary.ActivityTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 调试包里盖在页面右下角的可拖动 “DEBUG” 按钮，点击列出页面注册的调试功能并执行。
 */
public class DebugFloatView extends FrameLayout {

    /**
     * One tool per overlay; functions only accumulate here, nothing removes them.
     */
    private final DebugTool debugTool = new DebugTool();
    private final TextView button;
    /**
     * Raw screen coordinates of the last applied move. Raw values are needed because translating
     * the label moves it under the finger, which would shift view-relative coordinates.
     */
    private float lastX;
    private float lastY;
    /**
     * Becomes true once the finger passes the 4dp slop and stays true until the next DOWN, so the
     * following UP is not treated as a tap.
     */
    private boolean moved;

    /** 是否调试包（应用可调试） */
    public static boolean isDebugMode() {
        // Reports false when ActivityTracker has no context yet.
        Context context = ActivityTracker.getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public DebugFloatView(Context context) {
        super(context);
        button = new TextView(context);
        button.setText("DEBUG");
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundColor(0x99000000);
        int padding = dp(8);
        button.setPadding(padding, padding, padding, padding);
        // Anchored to end|bottom, with margins of 16dp from the right and 120dp from the bottom;
        // drag translation is applied on top of this position.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM);
        params.setMargins(0, 0, dp(16), dp(120));
        addView(button, params);
        button.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        moved = false;
                        // Returning true on DOWN keeps MOVE and UP coming to this listener.
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - lastX;
                        float dy = event.getRawY() - lastY;
                        // Until the slop is crossed, lastX/lastY stay at the down point, so the
                        // distance is measured from where the finger landed. For example, at
                        // density 2, dp(4) is 8px: a 5px shift stays a tap, and a 9px shift starts
                        // the drag. After that, every move applies.
                        if (moved || Math.abs(dx) > dp(4) || Math.abs(dy) > dp(4)) {
                            moved = true;
                            v.setTranslationX(v.getTranslationX() + dx);
                            v.setTranslationY(v.getTranslationY() + dy);
                            lastX = event.getRawX();
                            lastY = event.getRawY();
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        // A tap is recognised only when the gesture never crossed the slop.
                        if (!moved) {
                            debugTool.show(getContext());
                        }
                        return true;
                    default:
                        // Other actions, such as CANCEL, are not consumed, and moved keeps its
                        // value until the next DOWN.
                        return false;
                }
            }
        });
    }

    public DebugTool getDebugTool() {
        return debugTool;
    }

    /**
     * Rounds to the nearest pixel: 5dp at density 1.5 gives 7.5 + 0.5 = 8.
     */
    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 当前页面注册的调试功能 */
    public static class DebugTool {

        private final List<DebugFunction> functions = new ArrayList<>();

        public void addFunction(DebugFunction function) {
            functions.add(function);
        }

        private void show(final Context context) {
            // With nothing registered, only a toast is shown and no dialog opens.
            if (functions.isEmpty()) {
                Toast.makeText(context, "当前页面没有调试功能", Toast.LENGTH_SHORT).show();
                return;
            }
            String[] items = new String[functions.size()];
            for (int i = 0; i < items.length; i++) {
                // Entries are labelled by their 1-based position in registration order, not by
                // anything from the function itself.
                items[i] = "调试功能 " + (i + 1);
            }
            new AlertDialog.Builder(context)
                    .setTitle("DEBUG")
                    .setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String result;
                            try {
                                // The chosen row index maps directly to the addFunction order.
                                // String.valueOf turns a null result into "null", and any
                                // exception is shown as text in the toast instead of propagating.
                                result = String.valueOf(functions.get(which).call());
                            } catch (Exception e) {
                                result = e.toString();
                            }
                            Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
                        }
                    })
                    .show();
        }
    }
}
