/*
 * Callbacks through which the presenter sends the vehicle list, refreshes, the end of the list and
 * cancel success to the fragment that implements it.
 */
package com.hikvision.park.monitor;

import com.cloud.api.bean.MonitoredVehicleInfo;

import java.util.List;

public interface MonitoredVehicleView {

    /**
     * 显示车辆列表
     * @param vehicles
     */
    void showVehicleList(List<MonitoredVehicleInfo> vehicles);

    /**
     * 更新列表数据
     */
    void notifyDataChanged();

    /**
     * 无更多车辆
     */
    void showNoMore();

    /**
     * 取消管家成功
     */
    void showCancelSuccess();
}
