/*
 * Stand-in for the Baidu location SDK's LocationClient (a positioning device/service no registry
 * serves). Fixes are posted to the main thread: one on start() and on each requestLocation(), then
 * every scan span while started. The position is read at each fix from the system properties
 * "park.location.lat" and "park.location.lng" (default 39.915, 116.404) and the city from
 * "park.location.city" (default 北京市), so a run or a test can set or move it.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            deliver();
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(scan);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isStarted() {
        return started;
    }

    public void requestLocation() {
        if (started) {
            handler.post(this::deliver);
        }
    }

    private void deliver() {
        if (!started) {
            return;
        }
        BDLocation location = new BDLocation(
                Double.parseDouble(System.getProperty("park.location.lat", "39.915")),
                Double.parseDouble(System.getProperty("park.location.lng", "116.404")),
                option.needAddress ? new Address(System.getProperty("park.location.city", "北京市")) : null);
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
