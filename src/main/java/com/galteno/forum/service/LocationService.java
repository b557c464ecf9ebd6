/*
 * Wraps one Baidu LocationClient with start, stop, option and listener helpers, and keeps the
 * latest fix handed to saveLocation. Registered listeners get the client's results. A caller that
 * wants a result remembered passes it to saveLocation, and getLastLocation prefers that saved
 * value over the SDK's last known location. setLocationOption stops a running client, so start
 * must be called again after it.
 */
package com.galteno.forum.service;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位：全应用共用一个 LocationClient（MyApplication.locationService），
 * 并记住最近一次成功的定位结果。
 */
public class LocationService {

    private final LocationClient client;
    /**
     * volatile, so a fix saved on one thread is seen by reads on another. It stays null until the
     * first non-null saveLocation.
     */
    private volatile BDLocation lastLocation;

    public LocationService(Context context) {
        // Only the application context is passed on, so the client does not hold the caller's
        // context.
        client = new LocationClient(context.getApplicationContext());
    }

    public void registerListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            client.registerLocationListener(listener);
        }
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    /**
     * 设置定位参数；正在定位时先停止，新参数在下次 start 时生效
     */
    public void setLocationOption(LocationClientOption option) {
        // A null option is ignored, and a running client keeps running.
        if (option == null) {
            return;
        }
        if (client.isStarted()) {
            // The client is not restarted here. It stays stopped until start runs.
            client.stop();
        }
        client.setLocOption(option);
    }

    /**
     * 高精度、百度经纬度坐标、带地址、只定位一次
     */
    public LocationClientOption getDefaultLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        return option;
    }

    /**
     * 连续定位（每 5 秒一次）的参数
     */
    public LocationClientOption getOption() {
        LocationClientOption option = getDefaultLocationClientOption();
        // Uses the same settings as the default but asks for a fix every 5000 ms.
        option.setScanSpan(5000);
        return option;
    }

    public void start() {
        if (!client.isStarted()) {
            client.start();
        }
    }

    public void stop() {
        if (client.isStarted()) {
            client.stop();
        }
    }

    public boolean isStarted() {
        return client.isStarted();
    }

    /**
     * 最近一次保存的定位结果；没有时取定位 SDK 缓存的最后位置，都没有时为 null
     */
    public BDLocation getLastLocation() {
        // Reads the volatile field once, so the null check and the return see the same value.
        BDLocation saved = lastLocation;
        return saved != null ? saved : client.getLastKnownLocation();
    }

    public boolean hasLocation() {
        return getLastLocation() != null;
    }

    /**
     * 保存一次成功的定位结果
     */
    public void saveLocation(BDLocation location) {
        if (location != null) {
            lastLocation = location;
        }
    }
}
