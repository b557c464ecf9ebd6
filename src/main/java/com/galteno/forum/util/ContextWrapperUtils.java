/*
 * Returns a context whose configuration pins fontScale to 1.0, so text sizes ignore the system
 * font setting; the same context comes back when the scale is already 1.0, and null passes
 * through.
 */
package com.galteno.forum.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 页面的字体大小不跟随系统字体缩放
 */
public class ContextWrapperUtils {

    public static Context wrap(Context base) {
        if (base == null) {
            return null;
        }
        Configuration current = base.getResources().getConfiguration();
        if (current.fontScale == 1.0f) {
            return base;
        }
        Configuration config = new Configuration(current);
        config.fontScale = 1.0f;
        return base.createConfigurationContext(config);
    }
}
