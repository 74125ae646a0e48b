/*
 * Receives the located coordinates and city for storing in the fragment's arguments.
 */
package com.hikvision.park.parkingregist.locate.chooseberth;

import com.baidu.mapapi.model.LatLng;

interface ChooseBerthView {
    void saveLatLng(LatLng latLng);

    void saveLocateCity(String city);
}
