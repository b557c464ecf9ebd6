// Stand-in for Baidu map's BitmapDescriptor (SDK not served): the image of a marker, as a resource id.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
