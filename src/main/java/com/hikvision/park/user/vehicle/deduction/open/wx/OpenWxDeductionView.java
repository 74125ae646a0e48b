package com.hikvision.park.user.vehicle.deduction.open.wx;

import com.cloud.api.bean.PlateDeductionInfo;

import java.util.List;

/**
 * Callbacks from OpenWxDeductionPresenter to the WeChat withholding screen.
 */
interface OpenWxDeductionView {

    /**
     * Receives the presenter's list on the first load; later loads refill it and call
     * updatePlateCount.
     */
    void showPlateList(List<PlateDeductionInfo> plateDeductionInfoList);

    void updatePlateCount(int count);

    void showAuthLoginFail();

    void launchMiniProgram(String path);
}
