/*
 * Callback the presenter uses to hand the loaded parkings to the screen.
 */
package com.hikvision.park.bag.suitableparkings;

import com.cloud.api.bean.ParkingInfo;

import java.util.List;

/**
 * 适用停车场列表展示接口
 *
 */
interface SuitableParkingListView {

    void showParkingList(List<ParkingInfo> parkingList);

}
