/*
 * Callbacks through which the presenter gives the fragment the colour list and each bind outcome.
 */
package com.hikvision.park.user.vehicle.binding;

import com.cloud.api.bean.VehicleInfo;

import java.util.List;

interface PlateBindingView {

    void showPlateColors(List<Integer> colors);

    void showBindTip(String msg, VehicleInfo vehicleInfo);

    void onBindSuccess(VehicleInfo vehicleInfo, boolean isBalanceAutoEnable);
}
