/*
 * Callbacks that ParkingRegistPresenter uses to drive the registration screen;
 * ParkingRegistFragment implements them. The type in showConfirmModifyBerth carries the nonzero
 * result code of a first registration attempt.
 */
package com.hikvision.park.parkingregist.input;

import com.cloud.api.bean.ParkingInfo;

import java.util.List;

/**
 * 车辆手动登记 UI 接口
 */
public interface ParkingRegistView {
    void showBerthNotExist();

    void showConfirmModifyBerth(String berthNumber, int type);

    void showParkingInfo(ParkingInfo parkingInfo);

    void onRegistSuccess();

    void showParkingChoices(List<ParkingInfo> parkingInfoList);

    void showRegistResult(String action);

    void showMultipleParkingMatch(List<ParkingInfo> parkingInfoList);
}
