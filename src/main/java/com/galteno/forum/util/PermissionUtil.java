/*
 * Checks runtime permissions, and when some are missing asks the system for them with a request
 * code. The answer arrives later in the caller's onRequestPermissionsResult, so a false return
 * means "requested, wait for the callback", not "denied". Location needs both fine and coarse
 * location, and audio needs record-audio.
 */
package com.galteno.forum.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限的检查与申请，结果在 Activity.onRequestPermissionsResult 里处理
 */
public class PermissionUtil {

    /**
     * 定位权限的请求码（BaiduMapActivity、MainTabActivity 的回调里处理）
     */
    public static final int REQUEST_LOCATION = 124;
    /**
     * Request code used by checkRecordAudioPermission. Callers match it in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_RECORD_AUDIO = 125;

    /**
     * Both entries must be granted for location to count as available.
     */
    private static final String[] LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final String[] RECORD_AUDIO = {Manifest.permission.RECORD_AUDIO};

    private static boolean granted(Context context, String[] permissions) {
        for (String p : permissions) {
            // Stops at the first permission not granted. An empty array would count as granted.
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Requests all permissions in the group, not only the missing ones, using the caller's request
     * code.
     */
    private static boolean checkOrRequest(Activity activity, String[] permissions, int requestCode) {
        if (granted(activity, permissions)) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
        return false;
    }

    /**
     * 只检查，不申请
     */
    public static boolean hasLocationPermission(Context context) {
        return granted(context, LOCATION);
    }

    /**
     * 已有定位权限返回 true；否则以 {@link #REQUEST_LOCATION} 申请并返回 false
     */
    public static boolean checkLocationPermission(Activity activity) {
        return checkOrRequest(activity, LOCATION, REQUEST_LOCATION);
    }

    /**
     * 已有定位权限返回 true；否则以 requestCode 申请并返回 false
     */
    public static boolean requestLocationPermission(Activity activity, int requestCode) {
        // Same check as checkLocationPermission, but lets the page choose its own request code to
        // tell several location requests apart.
        return checkOrRequest(activity, LOCATION, requestCode);
    }

    /**
     * 已有录音权限返回 true；否则以 {@link #REQUEST_RECORD_AUDIO} 申请并返回 false
     */
    public static boolean checkRecordAudioPermission(Activity activity) {
        return checkOrRequest(activity, RECORD_AUDIO, REQUEST_RECORD_AUDIO);
    }

    /**
     * 在 Fragment 里检查定位权限：已有返回 true；否则由 fragment 以 {@link #REQUEST_LOCATION} 申请并返回 false
     */
    public static boolean checkLocationPermission(Context context, Fragment fragment) {
        // The request goes through the fragment, so the result is delivered to the fragment's
        // onRequestPermissionsResult, not the activity's. The context is used only for the check.
        if (granted(context, LOCATION)) {
            return true;
        }
        fragment.requestPermissions(LOCATION, REQUEST_LOCATION);
        return false;
    }
}
