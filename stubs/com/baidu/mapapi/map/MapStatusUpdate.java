// Stand-in for Baidu map's MapStatusUpdate (SDK not served): a change to apply to a MapStatus.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

    private final LatLng target;
    private final Float zoom;

    /** A null target or zoom keeps that part of the status. */
    MapStatusUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    MapStatus applyTo(MapStatus status) {
        // Any zoom is kept as given, while Baidu's map holds the zoom within its minimum and
        // maximum level.
        return new MapStatus(target != null ? target : status.target, zoom != null ? zoom : status.zoom);
    }
}
