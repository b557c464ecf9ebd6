/*
 * Reads the display size in pixels from the context's resource display metrics.
 */
package com.galteno.forum.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Pair;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

    /**
     * @return 屏幕的宽、高（像素）
     */
    public static Pair<Integer, Integer> getScreenSize(Context context) {
        // These metrics follow the current orientation and may not include system bar areas, so
        // the height can be less than the physical panel.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Pair<>(metrics.widthPixels, metrics.heightPixels);
    }
}
