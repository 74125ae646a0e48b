/*
 * Drives plate binding. bindPlate sends the upper-cased plate and its colour to the server and
 * builds a VehicleInfo from the reply. When the app config enables both balance and
 * auto-deduction, checkDeduction runs before the view is told the outcome. initPlateColors
 * supplies the fixed list of colour codes shown as plate pages, and every result reaches the
 * fragment through PlateBindingView callbacks.
 */
package com.hikvision.park.user.vehicle.binding;

import com.cloud.api.UserSession;
import com.cloud.api.bean.AppConfigInfo;
import com.cloud.api.bean.VehicleInfo;

import hik.common.hi.framework.manager.HiFrameworkApplication;

import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 车牌绑定界面总控
 * </p>
 */
public class PlateBindingPresenter extends BasePresenter<PlateBindingView>
        implements PlateBindingContract {


    /**
     * deductionState is the fragment's checkbox tag: 1 asks to turn deduction on and any other
     * value turns it off.
     */
    private void checkDeduction(VehicleInfo vehicleInfoOfUser, int deductionState) {
        request(apiService.changeBalanceAutoDeductionState(vehicleInfoOfUser.getPlateNo(), deductionState), autoDeductionState -> {
            // Success is reported when the server echoes the requested state; a refused turn-on
            // shows its explanation, and a refused turn-off reports the bound plate with the
            // state the server kept.
            if (deductionState == autoDeductionState.getDeductionState()) {
                if (deductionState == 1) {
                    getView().onBindSuccess(vehicleInfoOfUser, true);
                } else {
                    getView().onBindSuccess(vehicleInfoOfUser, false);
                }
            } else {
                if (deductionState == 1) {
                    getView().showBindTip(autoDeductionState.getExplain(), vehicleInfoOfUser);
                } else {
                    getView().onBindSuccess(vehicleInfoOfUser,
                            autoDeductionState.getDeductionState() == 1);
                }
            }
        });
    }

    /**
     * 绑定车牌车辆
     */
    public void bindPlate(String plateNumber, Integer plateColor, int deductionState) {
        // The reply carries the new plate id; the plate number is upper-cased both for the request
        // and for the local VehicleInfo.
        request(apiService.bindLicensePlate(plateNumber.toUpperCase(), plateColor), plateId -> {
            VehicleInfo vehicleInfo = new VehicleInfo();
            vehicleInfo.setPlateColor(plateColor);
            vehicleInfo.setPlateNo(plateNumber.toUpperCase());
            vehicleInfo.setPlateId(plateId.getPlateId());
            // The reply becomes the session's plate info only when none is set yet; later binds
            // leave it unchanged.
            if (sessionHelper.getPlateInfo() == null) {
                sessionHelper.setPlateInfo(plateId);
            }
            UserSession userSession = UserSession.getInstance(HiFrameworkApplication.getInstance());
            AppConfigInfo appConfigInfo = userSession.getAppConfigInfo();
            // This is the same config check the fragment uses to show the option; when it fails,
            // the chosen state is ignored and success is reported with deduction off.
            if (appConfigInfo != null && appConfigInfo.getBalanceEnable() == 1 && appConfigInfo.getDeductionEnable() == 1) {
                checkDeduction(vehicleInfo, deductionState);
            } else {
                getView().onBindSuccess(vehicleInfo, false);
            }
        });
    }

    /**
     * This order sets the page order, and it must match the radio buttons' order, because the
     * fragment maps a page index to the radio child with the same index.
     */
    public void initPlateColors() {
        List<Integer> colors = new ArrayList<>();
        colors.add(2);
        colors.add(1);
        colors.add(5);
        colors.add(4);
        colors.add(3);
        getView().showPlateColors(colors);
    }
}
