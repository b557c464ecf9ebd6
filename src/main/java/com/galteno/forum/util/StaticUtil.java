/*
 * Holds a public, process-wide array of eight opaque solid-colour drawables to use as image
 * placeholders.
 */
package com.galteno.forum.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * 图片加载时的占位色块，列表里随机取一个
 */
public class StaticUtil {

    /**
     * These instances are shared by every user of the array, so changes made to one drawable, such
     * as its bounds or alpha, are seen wherever it is used.
     */
    public static final Drawable[] placeholderDrawables = {
            new ColorDrawable(0xFFF5E6E8),
            new ColorDrawable(0xFFE8F0F5),
            new ColorDrawable(0xFFEAF5E8),
            new ColorDrawable(0xFFF5F1E3),
            new ColorDrawable(0xFFEDE8F5),
            new ColorDrawable(0xFFE3F3F5),
            new ColorDrawable(0xFFF5EBE3),
            new ColorDrawable(0xFFECECEC)
    };
}
