/*
 * Callbacks ChooseParkingPresenter uses for nearby results, an empty result or a failed location.
 */
package com.hikvision.park.parkingregist.locate.chooseparking;

import com.cloud.api.bean.ParkingInfo;

import java.util.List;

interface ChooseParkingView {
    void showLocateFailed();
    void showEmptyList();
    void showParkingList(List<ParkingInfo> parkingList);
}
