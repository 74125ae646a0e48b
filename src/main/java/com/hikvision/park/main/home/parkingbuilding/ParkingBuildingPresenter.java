/*
 * Presenter for the parking building page; onBack calls the base presenter's dispose.
 */
package com.hikvision.park.main.home.parkingbuilding;

import com.hikvision.park.common.base.BasePresenter;

/**
 * 停车楼页面P层
 */
public class ParkingBuildingPresenter extends BasePresenter<ParkingBuildingView> {

    /**
     * 页面未加载完成时返回，取消未完成的请求
     */
    public void onBack() {
        dispose();
    }
}
