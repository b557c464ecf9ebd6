// Stand-in for Baidu map's MapStatusUpdate (SDK not served): a change to apply to a MapStatus.
package com.baidu.mapapi.map;

public class MapStatusUpdate {

    private final Float zoom;

    MapStatusUpdate(Float zoom) {
        this.zoom = zoom;
    }

    MapStatus applyTo(MapStatus status) {
        return new MapStatus(status.target, zoom != null ? zoom : status.zoom);
    }
}
