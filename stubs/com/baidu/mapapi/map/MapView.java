// Stand-in for Baidu map's MapView (SDK not served): only the switch for the custom map style is used.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Draws nothing, unlike Baidu's MapView, which renders the map in this view.
 */
public class MapView extends FrameLayout {

    private static volatile boolean mapCustomEnabled;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setMapCustomEnable(boolean enable) {
        mapCustomEnabled = enable;
    }
}
