// Stand-in for Baidu map's TextureMapView (SDK not served): an empty view holding a BaiduMap; it draws no map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap();

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        // nothing is rendered, so there is nothing to resume
    }

    public void onPause() {
        // nothing is rendered, so there is nothing to pause
    }
}
