/*
 * Stand-in for the Baidu Map SDK's MapPoi: a point of interest of the base map. The stand-in map
 * draws no base map, so it reports no POI clicks.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapPoi {
    private final LatLng position;

    MapPoi(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
