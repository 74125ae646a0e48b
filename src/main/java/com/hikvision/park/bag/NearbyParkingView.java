/*
 * Screen callbacks: the no-parking state, search navigation with a city name, and the parking
 * list.
 */
package com.hikvision.park.bag;

import com.cloud.api.bean.ParkingInfo;

import java.util.List;

interface NearbyParkingView {

    void showNoParking();

    void navigateToSearch(String cityName);

    void showParkings(List<ParkingInfo> parkingInfoList);
}
