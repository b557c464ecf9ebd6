/*
 * Tints a drawable with one color through the support library, mutating it first so other users of
 * the same resource keep their look; a null drawable gives null.
 */
package com.galteno.forum.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * 图标染色（不影响同一资源的其他使用处）
 */
public class DrawableTintUtil {

    public static Drawable tint(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        // mutate() gives this drawable its own state, so the tint does not spread through shared
        // constant state.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    public static Drawable tint(Context context, int drawableRes, int color) {
        return tint(ContextCompat.getDrawable(context, drawableRes), color);
    }
}
