/*
 * Stand-in for the Baidu Map SDK's MarkerOptions: what BaiduMap.addOverlay makes a Marker from.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions {
    BitmapDescriptor icon;
    LatLng position;
    Bundle extraInfo;

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions extraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }
}
