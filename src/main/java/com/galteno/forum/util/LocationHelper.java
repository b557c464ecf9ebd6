/*
 * Runs one high-accuracy location fix with address lookup on a caller-supplied LocationClient. It
 * delivers only the city, district and location type to the callback as a BaiduEntity. The
 * listener removes itself and stops the client on its first result, so each startLocation call
 * yields at most one callback.
 */
package com.galteno.forum.util;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.galteno.forum.entity.BaiduEntity;

/**
 * 用百度定位取一次当前位置（城市、区县），结果交给 LocationCallback
 */
public class LocationHelper {

    public interface LocationCallback {
        void response(BaiduEntity entity);
    }

    /**
     * 开始一次定位；收到结果后停止定位并回调
     */
    public void startLocation(final LocationClient client, final LocationCallback callback) {
        if (client == null) {
            return;
        }
        // The options ask for GPS plus network (high accuracy), coordinates in the bd09ll system,
        // and a reverse-geocoded address. Without the address the city and district fields would
        // be empty.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        client.setLocOption(option);
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Unregistering and stopping before anything else keeps later fixes from reaching
                // this listener again.
                client.unRegisterLocationListener(this);
                client.stop();
                BaiduEntity entity = new BaiduEntity();
                // A null location still produces a callback, with an entity whose fields are left
                // at their defaults. Callers must check the error code rather than expect null.
                if (location != null) {
                    entity.setErrorCode(location.getLocType());
                    entity.setCity(location.getCity());
                    entity.setDistrict(location.getDistrict());
                }
                if (callback != null) {
                    callback.response(entity);
                }
            }
        });
        client.start();
    }
}
