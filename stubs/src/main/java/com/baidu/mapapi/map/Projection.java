/*
 * Stand-in for the Baidu Map SDK's Projection: Web Mercator between map coordinates and pixels of
 * the map view, around the current centre and zoom (256-pixel tiles).
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    private static double worldSize(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    private static double x(double longitude, double size) {
        return (longitude + 180) / 360 * size;
    }

    private static double y(double latitude, double size) {
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
    }

    /**
     * Ignores the map's rotation and overlook, which the SDK's projection applies, so on a rotated
     * or tilted map these pixels differ from the SDK's.
     */
    public Point toScreenLocation(LatLng latLng) {
        MapStatus status = map.getMapStatus();
        double size = worldSize(status.zoom);
        double dx = x(latLng.longitude, size) - x(status.target.longitude, size);
        double dy = y(latLng.latitude, size) - y(status.target.latitude, size);
        return new Point((int) Math.round(map.view.getWidth() / 2.0 + dx),
                (int) Math.round(map.view.getHeight() / 2.0 + dy));
    }

    public LatLng fromScreenLocation(Point point) {
        MapStatus status = map.getMapStatus();
        double size = worldSize(status.zoom);
        double px = x(status.target.longitude, size) + point.x - map.view.getWidth() / 2.0;
        double py = y(status.target.latitude, size) + point.y - map.view.getHeight() / 2.0;
        double longitude = px / size * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * py / size))));
        return new LatLng(latitude, longitude);
    }
}
