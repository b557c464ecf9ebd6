/*
 * Builds the device description strings sent with requests: a name from manufacturer and model,
 * the OS release, and a device id that comes from MyApplication.
 */
package com.galteno.forum.util;

import android.os.Build;

import com.galteno.forum.MyApplication;

/**
 * 请求里上报的设备信息
 */
public class PlatformUtils {

    /**
     * 设备型号，如 "Xiaomi MI 8"
     */
    public static String getPlatform() {
        String brand = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        // The brand is not repeated when the model already begins with it, ignoring case. With
        // brand "Foo", model "foo 5" returns "foo 5" and model "5" gives "Foo 5". An empty brand
        // always returns the model alone, since every string starts with "".
        if (model.toLowerCase().startsWith(brand.toLowerCase())) {
            return model;
        }
        return (brand + " " + model).trim();
    }

    /**
     * 系统版本，如 "9"
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceId() {
        return MyApplication.getDeviceId_2();
    }
}
