/*
 * Fetches the plate list for deduction type 2 with no open id. openDeduction builds an Alipay app
 * link that carries the plate number and hands it to the view to open.
 */
package com.hikvision.park.user.vehicle.deduction.open.alipay;

import com.cloud.api.bean.PlateDeductionInfo;
import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the plates with their Alipay withholding state (deduction type 2) and opens signing for a
 * plate in the Alipay app.
 */
public class AlipayDeductionPresenter extends BasePresenter<OpenAlipayDeductionView> {

    /**
     * Handed to the view on the first load and refilled in place afterwards, so the view keeps
     * showing this same list while later loads only report the new count.
     */
    private List<PlateDeductionInfo> plates;

    public void loadData() {
        request(apiService.getPlateDeduction(null, 2), response -> {
            if (plates == null) {
                plates = new ArrayList<>(response.getList());
                getView().showPlates(plates);
            } else {
                plates.clear();
                plates.addAll(response.getList());
                getView().updateAddVehicleVisibility(plates.size());
            }
        });
    }

    public void openDeduction(String plateNo) {
        getView().openUri("alipays://platformapi/startapp?appId=YOUR_ALIPAY_APP_ID&page=pages/"
                + "addCarIsv/addCarIsv&query=isvNoPayCarNumber=" + plateNo);
    }
}
