/*
 * Callbacks the locate-registration presenter uses to move the screen on: to berth choice, to
 * success, to a repeated-berth prompt or to a park search.
 */
package com.hikvision.park.parkingregist.locate;

import com.baidu.mapapi.model.LatLng;
import com.cloud.api.bean.ParkingInfo;

import java.util.List;

public interface ParkingRegistByLocateView {
    void navigateToChooseBerth(List<ParkingInfo> nearestParkingArray,LatLng latLng);

    void showRegistSuccess();

    void showRepeatBerthDialog(String berthNo);

    void showNearbyParksNullDialog(String mLocateCity);
}
