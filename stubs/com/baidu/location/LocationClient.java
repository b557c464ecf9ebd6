// Stand-in for Baidu location's LocationClient (SDK not served). There is no positioning here: a started
// client gives no fix until the device location is told with setDeviceLocation(); then every started client
// passes it to its listeners (on the main thread), and it stays the last known location. With the option's
// scan span below 1000 ms (the default) a start gives one fix only, as in the SDK.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private static final List<LocationClient> startedClients = new CopyOnWriteArrayList<>();
    private static volatile BDLocation deviceLocation;

    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile LocationClientOption option = new LocationClientOption();
    private volatile boolean started;
    private volatile boolean fixPending;

    public LocationClient(Context context) {
    }

    /** Stand-in hook: tells where the device is (null = no fix again) and delivers it to the started clients. */
    public static void setDeviceLocation(BDLocation location) {
        deviceLocation = location;
        if (location != null) {
            for (LocationClient client : startedClients) {
                client.deliver(location);
            }
        }
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    /** The option applies from the next start. */
    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void start() {
        if (!started) {
            started = true;
            startedClients.add(this);
        }
        fixPending = true;
        BDLocation location = deviceLocation;
        if (location != null) {
            deliver(location);
        }
    }

    public void stop() {
        started = false;
        startedClients.remove(this);
    }

    public boolean isStarted() {
        return started;
    }

    public BDLocation getLastKnownLocation() {
        return deviceLocation;
    }

    private void deliver(final BDLocation location) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started || !fixPending) {
                    return;
                }
                if (option.getScanSpan() < 1000) {
                    fixPending = false;
                }
                for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
