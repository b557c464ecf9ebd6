/*
 * Adds one debug floating view to the window manager, placed at the top-left edge a third of the
 * way down the screen. It does nothing when a view was already added, when no context or window
 * manager is available, or when the overlay permission is missing on API 23 and above.
 */
package com.galteno.forum.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;

import com.galteno.forum.wedgit.DebugFloatView;
import com.wangjing.utilslibrary.ActivityTracker;

/**
 * 调试面板的全局悬浮窗（需要悬浮窗权限）
 */
public class FloatWindowUtils {

    private static DebugFloatView floatView;

    /**
     * 显示悬浮窗；8.0 及以上只能使用 TYPE_APPLICATION_OVERLAY，其余版本使用传入的窗口类型
     */
    public static synchronized void show(int windowType) {
        if (floatView != null) {
            return;
        }
        Context context = ActivityTracker.getContext();
        if (context == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(context)) {
            return;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return;
        }
        // From API 26 apps must use TYPE_APPLICATION_OVERLAY for overlays, so the caller's type
        // only applies on older versions.
        int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : windowType;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        params.y = DensityUtil.getScreenHeight(context) / 3;
        DebugFloatView view = new DebugFloatView(context);
        try {
            windowManager.addView(view, params);
            // Stored only after addView succeeds, so a failed attempt can be retried by a later
            // call.
            floatView = view;
        } catch (RuntimeException e) {
            // 权限被收回或窗口类型不被允许
        }
    }
}
