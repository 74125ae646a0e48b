/*
 * Presenter callbacks for showing the merged list and opening search with a city.
 */
package com.hikvision.park.book;

import com.cloud.api.bean.ParkingInfo;

import java.util.List;

/**
 * 停车场列表界面View接口
 *

 */
interface BookParkingListView {

    void showParkingList(List<ParkingInfo> parkingList);

    void navigateToSearch(String city);

}
