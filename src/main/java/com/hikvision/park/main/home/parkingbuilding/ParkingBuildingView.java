/*
 * View contract through which the parking building page receives a URL.
 */
package com.hikvision.park.main.home.parkingbuilding;

// 停车楼页面V层接口
public interface ParkingBuildingView {

    void loadUrl(String url);
}
