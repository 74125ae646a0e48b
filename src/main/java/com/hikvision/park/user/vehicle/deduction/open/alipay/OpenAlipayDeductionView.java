package com.hikvision.park.user.vehicle.deduction.open.alipay;

import com.cloud.api.bean.PlateDeductionInfo;

import java.util.List;

/**
 * Callbacks from AlipayDeductionPresenter to the Alipay withholding screen.
 */
interface OpenAlipayDeductionView {

    /**
     * Receives the presenter's list on the first load; later loads refill it and call
     * updateAddVehicleVisibility.
     */
    void showPlates(List<PlateDeductionInfo> infoList);

    void updateAddVehicleVisibility(int plateCount);

    void openUri(String url);
}
