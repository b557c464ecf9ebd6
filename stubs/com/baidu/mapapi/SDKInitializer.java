// Stand-in for Baidu map's SDKInitializer (SDK not served): there is no map engine to start; it only
// records that the app initialised the map SDK.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static volatile boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }
}
