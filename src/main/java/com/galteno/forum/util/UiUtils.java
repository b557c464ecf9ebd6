/*
 * Puts an activity or dialog window into sticky immersive mode by setting one combined set of
 * system UI flags on its decor view. Activity and dialog callers both go through
 * setWindowFullScreen.
 */
package com.galteno.forum.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

/**
 * 全屏（沉浸式）显示：隐藏状态栏和导航栏，从屏幕边缘滑动时暂时显示
 */
public class UiUtils {

    /**
     * The three LAYOUT flags keep the content laid out full-size, so it does not jump when bars
     * appear. HIDE_NAVIGATION and FULLSCREEN hide both bars. IMMERSIVE_STICKY lets an edge swipe
     * show them briefly as an overlay before they hide again.
     */
    private static final int FULL_SCREEN_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    public static void setFullScreen(Activity activity) {
        setWindowFullScreen(activity.getWindow());
    }

    /**
     * 对话框显示后调用，使其窗口同样全屏，不把系统栏带出来
     */
    public static void setDialogFullScreen(Dialog dialog) {
        setWindowFullScreen(dialog.getWindow());
    }

    public static void setWindowFullScreen(Window window) {
        // A window can be missing, for example before a dialog is created, and then nothing is
        // changed.
        if (window != null) {
            window.getDecorView().setSystemUiVisibility(FULL_SCREEN_FLAGS);
        }
    }
}
