/*
 * Turns view actions into apiService calls through the inherited request helper. Each response is
 * routed to exactly one ParkingRegistView callback.
 */
package com.hikvision.park.parkingregist.input;

import com.cloud.api.bean.ParkingInfo;
import com.hikvision.park.common.base.BasePresenter;

import java.util.List;

/**
 * 车辆手动登记 Presenter
 */
public class ParkingRegistPresenter extends BasePresenter<ParkingRegistView> implements
        ParkingRegistMarker {

    public void registCar(Long parkId, String berthNumber, String plateNo, int plateColor,
                          int type) {
        request(apiService.parkIn(parkId, berthNumber, plateNo, plateColor, type),
                result -> {
                    // Any nonzero type marks a second, user-confirmed attempt: the returned action
                    // text is shown and the page finishes, whatever the result code.
                    if (type != 0) {
                        getView().showRegistResult(result.getAction());
                        return;
                    }

                    int errorCode = result.getResult();
                    // For type 0, result 0 is success. Any other code goes back to the view as the
                    // type, e.g. result 2 → showConfirmModifyBerth(berth, 2) → confirmed →
                    // registCar(..., 2).
                    if (errorCode == 0) {
                        getView().onRegistSuccess();
                    } else { // 非零结果时让用户确认车位号
                        getView().showConfirmModifyBerth(berthNumber, errorCode);
                    }
                });
    }

    public void queryParkingByBerth(String berthNumber, boolean forceChoices) {
        request(apiService.getParkingListByBerthNum(berthNumber, "", ""),
                response -> {
                    List<ParkingInfo> parkingInfoList = response.getList();
                    // A null list and an empty list both count as an unknown berth.
                    if (parkingInfoList == null || parkingInfoList.size() == 0) {
                        getView().showBerthNotExist();
                    } else {
                        if (parkingInfoList.size() == 1) {
                            getView().showParkingInfo(parkingInfoList.get(0));
                        } else {
                            // With several matches, forceChoices decides between opening the
                            // choice screen directly and first asking in a confirmation dialog.
                            if (forceChoices) {
                                getView().showParkingChoices(parkingInfoList);
                            } else {
                                getView().showMultipleParkingMatch(parkingInfoList);
                            }
                        }
                    }
                });
    }
}
