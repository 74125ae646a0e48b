/*
 * Keeps the latest Baidu location fix and its address in static fields shared by every instance
 * and filled by one static listener. init builds a client asking for GPS, bd09ll coordinates and
 * an address. start, stop and requestLocation act only when the client exists and is in the
 * matching started state.
 */
package com.hikvision.park.common.location;

import android.content.Context;

import com.baidu.location.Address;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;

public class LocationHelper {
    /**
     * Static fields, so values outlive stop and any instance; both stay null until the first fix.
     */
    private static LatLng lastLatLng;
    private static Address lastAddress;
    private static BDAbstractLocationListener locationListener =
            new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    if (location == null) {
                        return;
                    }
                    lastLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    lastAddress = location.getAddress();
                }
            };

    private LocationClient locationClient;

    public Address getAddress() {
        return lastAddress;
    }

    public LatLng getLatLng() {
        return lastLatLng;
    }

    /**
     * Configures the client but does not start it; start must follow.
     */
    public void init(Context context) {
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
    }

    public void start() {
        if (locationClient != null && !locationClient.isStarted()) {
            locationClient.start();
        }
    }

    /**
     * Drops the client after stopping, so init must run again before start does anything.
     */
    public void stop() {
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
            locationClient = null;
        }
    }

    /**
     * Ignored unless the client exists and is started; the fix then arrives in the static
     * listener.
     */
    public void requestLocation() {
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.requestLocation();
        }
    }
}
