// Stand-in for Baidu map's Overlay (SDK not served): something drawn on a BaiduMap; remove() takes it off.
package com.baidu.mapapi.map;

public class Overlay {

    private final BaiduMap map;

    Overlay(BaiduMap map) {
        this.map = map;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
