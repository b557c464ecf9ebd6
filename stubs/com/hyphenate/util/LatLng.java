// Stand-in for Easemob/Hyphenate's com.hyphenate.util.LatLng (in-memory chat stand-in): a point on the map.
package com.hyphenate.util;

public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
