/*
 * Declares what a map implementation offers: binding a TextureMapView together with a
 * MapEventListener, receiving the host's lifecycle calls, locating, moving the camera, converting
 * between screen points and coordinates, and managing markers.
 */
package com.hikvision.park.common.map.callback;

import android.graphics.Point;
import android.os.Bundle;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;

/**
 * 地图控制接口，标注以请求时间戳 reqTs 为键
 */
public interface MapController {

    void bindMapView(TextureMapView mapView, MapEventListener listener);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void startLocating();

    void stopLocating();

    void locate();

    void setLocationEnabled(boolean enabled);

    LatLng getLocation();

    LatLng getCenter();

    void setCenter(double latitude, double longitude);

    void moveCamera(double latitude, double longitude);

    void panTo(double latitude, double longitude);

    Point toScreenPoint(LatLng position);

    LatLng fromScreenPoint(Point point);

    /**
     * Markers are addressed by a boxed Long reqTs, while removeOverlay takes a primitive long.
     */
    void addMarker(double latitude, double longitude, BitmapDescriptor icon, Bundle extraData,
                   Long reqTs);

    void removeMarker(Long reqTs);

    void removeOverlay(long reqTs);

    void clearOverlays();

    void clearMarkers();

    void setMarker(Long reqTs, BitmapDescriptor icon, Bundle bundle);

    void setMarkerIcon(Long reqTs, BitmapDescriptor icon);

    void setHighlightIcon(Long reqTs, BitmapDescriptor icon);

    void setMarkerVisible(Long reqTs, boolean visible);

    void updateMarkerExtra(Long reqTs, Bundle bundle);

    Bundle getMarkerExtra(Long reqTs);

    void deselectMarker(Long reqTs);

    /**
     * Returns the state as a Bundle, the type Android uses for saved instance state.
     */
    Bundle saveState();
}
