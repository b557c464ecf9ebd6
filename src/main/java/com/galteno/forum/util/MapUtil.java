/*
 * A process-wide singleton that drives the map screens. Static helpers configure the map view's
 * built-in controls and zoom in clamped steps. The instance methods own one LocationClient and
 * listener at a time, guarded by the instance lock. requestLocation always clears the previous
 * pair first, and clear must be called when the page goes away. Results are checked by isValid
 * before they reach the page, which can then place a marker or pass them on as a Bundle.
 */
package com.galteno.forum.util;

import android.os.Bundle;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.galteno.forum.R;

/**
 * 选择/查看位置页的地图操作：单次定位、标记位置、缩放
 */
public class MapUtil {

    /**
     * 定位结果
     */
    public interface LocationCallback {
        void onLocationReceived(BDLocation location);

        void onLocationFailed();
    }

    /**
     * Zoom levels are kept between these bounds on every button press.
     */
    private static final float MIN_ZOOM = 4f;
    private static final float MAX_ZOOM = 21f;

    private static final MapUtil INSTANCE = new MapUtil();

    /**
     * These two fields change together, always under the instance lock. The listener field doubles
     * as a generation token that lets stale callbacks recognise themselves.
     */
    private LocationClient locationClient;
    private BDAbstractLocationListener locationListener;

    private MapUtil() {
    }

    public static MapUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 地图控件设置
     *
     * @param hideZoomControls 隐藏自带的缩放按钮（页面有自己的按钮）
     * @param hideScaleControl 隐藏比例尺
     */
    public static void setupMap(TextureMapView mapView, boolean hideZoomControls, boolean hideScaleControl) {
        if (mapView == null) {
            return;
        }
        mapView.showZoomControls(!hideZoomControls);
        mapView.showScaleControl(!hideScaleControl);
    }

    public static void zoomIn(TextureMapView mapView) {
        zoomBy(mapView, 1f);
    }

    public static void zoomOut(TextureMapView mapView) {
        zoomBy(mapView, -1f);
    }

    private static void zoomBy(TextureMapView mapView, float delta) {
        if (mapView == null || mapView.getMap() == null) {
            return;
        }
        BaiduMap map = mapView.getMap();
        MapStatus status = map.getMapStatus();
        // With no map status yet, 15 is used as the current zoom, so zoomIn goes to 16. A map
        // already at 21 stays at 21, because 21 + 1 is clamped back to MAX_ZOOM.
        float zoom = status == null ? 15f : status.zoom;
        map.setMapStatus(MapStatusUpdateFactory.zoomTo(Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom + delta))));
    }

    /**
     * 单次定位（带地址）：每次 start 回调一次结果，之后停止定位；
     * 监听一直有效（页面可再次 start 重新定位），直到 {@link #clear()}
     */
    public synchronized void requestLocation(LocationClient client, final LocationCallback callback) {
        // Releases any client and listener left by an earlier request, so only one listener from
        // this class is ever registered.
        clear();
        locationClient = client;
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        // A scan span of 0 asks for a single fix per start rather than periodic updates.
        option.setScanSpan(0);
        client.setLocOption(option);
        locationListener = new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                LocationClient current;
                // A listener replaced by a later request or by clear() finds it no longer matches
                // the field and drops the result. The client is read under the lock, while the
                // callback runs outside it to avoid holding the lock in page code.
                synchronized (MapUtil.this) {
                    if (locationListener != this) {
                        return;
                    }
                    current = locationClient;
                }
                // The client is stopped after the fix, but the listener stays registered. A later
                // client.start() therefore triggers this same callback again.
                if (current != null && current.isStarted()) {
                    current.stop();
                }
                // Location types other than GPS, network or offline, and a 0,0 position, go to
                // onLocationFailed.
                if (isValid(location)) {
                    callback.onLocationReceived(location);
                } else {
                    callback.onLocationFailed();
                }
            }
        };
        // Registration happens before the restart so the first fix of the new start is not missed.
        // A client that is already running is stopped first so that start begins a fresh request.
        client.registerLocationListener(locationListener);
        if (client.isStarted()) {
            client.stop();
        }
        client.start();
    }

    /**
     * 取消进行中的定位，释放页面的定位客户端
     */
    public synchronized void clear() {
        // Unregisters the listener and stops the client, then drops both references. Calling clear
        // with nothing held is harmless.
        if (locationClient != null) {
            if (locationListener != null) {
                locationClient.unRegisterLocationListener(locationListener);
            }
            if (locationClient.isStarted()) {
                locationClient.stop();
            }
        }
        locationClient = null;
        locationListener = null;
    }

    /**
     * 在位置处放标记
     *
     * @param moveTo    1 时把地图中心移到该位置
     * @param addMarker 是否添加标记；false 时只移动地图，返回 null
     */
    public Marker addLocationMarker(BDLocation location, BaiduMap map, int moveTo, boolean addMarker) {
        if (location == null) {
            return null;
        }
        return addLocationMarker(location.getLatitude(), location.getLongitude(), map, moveTo, addMarker);
    }

    public Marker addLocationMarker(double latitude, double longitude, BaiduMap map, int moveTo, boolean addMarker) {
        // A position of exactly 0,0 is treated as no location, matching isValid, so nothing is
        // drawn and the map does not move.
        if (map == null || (latitude == 0 && longitude == 0)) {
            return null;
        }
        LatLng latLng = new LatLng(latitude, longitude);
        Marker marker = null;
        if (addMarker) {
            Overlay overlay = map.addOverlay(new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_choose_location)));
            // addOverlay returns an Overlay. Only a Marker instance is returned to the caller, and
            // anything else leaves the result null.
            if (overlay instanceof Marker) {
                marker = (Marker) overlay;
            }
        }
        // Any moveTo value other than 1 leaves the map centre where it is.
        if (moveTo == 1) {
            map.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
        }
        return marker;
    }

    /**
     * 定位结果转成页面间传递的数据，定位无效时返回 null；iscalculate=1 表示需要移动地图到该位置
     */
    public Bundle buildLocationBundle(BDLocation location) {
        if (!isValid(location)) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putDouble("latitude", location.getLatitude());
        bundle.putDouble("longitude", location.getLongitude());
        bundle.putString("address", location.getAddrStr());
        bundle.putString("city", location.getCity());
        // Always 1 here, since the bundle is built only from a valid fix.
        bundle.putInt("iscalculate", 1);
        return bundle;
    }

    private static boolean isValid(BDLocation location) {
        if (location == null) {
            return false;
        }
        int type = location.getLocType();
        // Only these three location types count as a fix. Cache or error types fail even when they
        // carry coordinates.
        boolean located = type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
                || type == BDLocation.TypeOffLineLocation;
        return located && !(location.getLatitude() == 0 && location.getLongitude() == 0);
    }
}
