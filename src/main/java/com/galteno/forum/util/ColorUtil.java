/*
 * Replaces or scales the alpha channel of an ARGB color int while keeping its red, green and blue
 * parts; both inputs are clamped to 0..1 first.
 */
package com.galteno.forum.util;

import android.graphics.Color;

/**
 * 颜色透明度处理
 */
public class ColorUtil {

    /**
     * 把颜色的透明度设为 alpha（0~1）
     */
    public static int applyAlpha(int color, float alpha) {
        int a = Math.round(clamp(alpha) * 255);
        return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * 在颜色原有透明度上乘以 factor（0~1）
     */
    public static int adjustAlpha(int color, float factor) {
        // Example: alpha 200 with factor 0.5 gives round(100.0) = 100; a factor of 2 is clamped to
        // 1 and leaves 200.
        int a = Math.round(Color.alpha(color) * clamp(factor));
        return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color));
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }
}
