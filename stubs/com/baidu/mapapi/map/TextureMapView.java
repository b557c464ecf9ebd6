// Stand-in for Baidu map's TextureMapView (SDK not served): an empty view holding a BaiduMap; it draws no map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap();
    private boolean zoomControlsShown = true;
    private boolean scaleControlShown = true;

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Whether the built-in zoom buttons would show; nothing is drawn here. */
    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    /** Whether the scale bar would show; nothing is drawn here. */
    public void showScaleControl(boolean show) {
        scaleControlShown = show;
    }

    public void onResume() {
        // nothing is rendered, so there is nothing to resume
    }

    public void onPause() {
        // nothing is rendered, so there is nothing to pause
    }

    public void onDestroy() {
        // nothing is rendered, so there is nothing to release
    }
}
