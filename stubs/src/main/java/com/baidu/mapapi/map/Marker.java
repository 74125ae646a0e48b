/*
 * Stand-in for the Baidu Map SDK's Marker: a marker kept in its BaiduMap's overlay list (last is on
 * top), anchored at the bottom centre of its icon, and clickable through the map view.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker {
    private final BaiduMap map;
    private final LatLng position;
    private BitmapDescriptor icon;
    private Bundle extraInfo;
    private boolean visible = true;

    Marker(BaiduMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
        this.icon = options.icon;
        this.extraInfo = options.extraInfo;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void remove() {
        map.markers.remove(this);
    }

    public void setToTop() {
        if (map.markers.remove(this)) {
            map.markers.add(this);
        }
    }
}
