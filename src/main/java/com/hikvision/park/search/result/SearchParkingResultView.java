/*
 * Callback through which the presenter delivers loaded parking results to the fragment.
 */
package com.hikvision.park.search.result;

import com.cloud.api.bean.ParkingInfo;

import java.util.List;

interface SearchParkingResultView {

    void showParkingList(List<ParkingInfo> list);

}
