// Stand-in for DiDi's open SDK DIOpenSDK (SDK not served): registering does nothing, and there is no DiDi
// page to open, so showDDPage only logs.
package com.sdu.didi.openapi;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class DIOpenSDK {

    public static void registerApp(Context context, String appId, String secret) {
    }

    public static void showDDPage(Context context, HashMap<String, String> params) {
        Log.w("DIOpenSDK", "DiDi is not available in this build");
    }
}
