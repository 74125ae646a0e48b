/*
 * Holds the renewal state for RenewFragment: the order, the fetched package list and the bag's
 * plate list. loadPackages fetches packages once and reports either the list or a not-configured
 * tip. loadPlates fills plateInfos, which submitRenew needs before it will hand payment parameters
 * back to the view.
 */
package com.hikvision.park.bag.renew;

import android.text.TextUtils;

import com.cloud.api.bean.BagOrderInfo;
import com.cloud.api.bean.BagPackage;
import com.cloud.api.bean.PlateInfo;
import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class RenewPresenter extends BasePresenter<RenewView> implements RenewPresenterContract {

    private List<PlateInfo> plateInfos;

    private BagOrderInfo orderInfo;

    private List<BagPackage> packages;

    public void submitRenew(int payType) {
        // Does nothing until loadPlates has returned at least one plate.
        if (plateInfos == null || plateInfos.isEmpty()) {
            return;
        }

        // Uses the first parking's id, sends the berth as an empty string when it is absent, and
        // passes the bag id as the package number.
        getView().showPaymentDialog(payType, orderInfo.getParkingInfos().get(0).getParkId(), plateInfos,
                getBerthNoOrEmpty(), getBusiType(), orderInfo.getBagId());
    }

    private String getBerthNoOrEmpty() {
        return TextUtils.isEmpty(orderInfo.getBerthNo()) ? "" : orderInfo.getBerthNo();
    }

    /**
     * Returns 2 when the order has a berth number and 1 otherwise.
     */
    private int getBusiType() {
        return !TextUtils.isEmpty(orderInfo.getBerthNo())
                ? 2 : 1;
    }

    private boolean isBerthNoEmpty() {
        return TextUtils.isEmpty(orderInfo.getBerthNo());
    }

    /**
     * The order reference is refreshed on every call, but packages are fetched only while none are
     * cached. The berth flag is 0 without a berth number and 1 with one. Plate numbers and colors
     * are sent as two lists in the same order.
     */
    public void loadPackages(BagOrderInfo orderInfo) {
        this.orderInfo = orderInfo;
        if (packages != null) {
            return;
        }

        List<String> plateNos = new ArrayList<>();
        List<String> plateColors = new ArrayList<>();
        for (PlateInfo plateInfo : orderInfo.getPlateInfos()) {
            plateNos.add(plateInfo.getPlateNo());
            plateColors.add(plateInfo.getPlateColor().toString());
        }
        request(apiService.getBagPackages(orderInfo.getBagId(),
                orderInfo.getParkingInfos().get(0).getParkId(), isBerthNoEmpty() ? 0 : 1, plateNos,
                plateColors), response -> {
            packages = response.getList();
            // An empty list means nothing can be renewed, so the view gets the not-configured tip
            // instead.
            if (packages.isEmpty()) {
                checkNewEnergyPlate(orderInfo);
            } else {
                getView().showPackages(packages);
            }
        });
    }

    @Override
    protected void attachView(RenewView view) {
        super.attachView(view);
    }

    public void loadPlates(String packageNo) {
        request(apiService.getBagOrderPlateList(packageNo), response -> {
            plateInfos = response.getList();
            ArrayList<String> plateNos = new ArrayList<>();
            for (PlateInfo bagPlateInfo : plateInfos) {
                plateNos.add(bagPlateInfo.getPlateNo());
            }
            getView().showPlateNos(plateNos);
        });
    }

    /**
     * onlyNew is true only when there is at least one plate and every plate color equals 5. For
     * example, colors 5,5 give true, 5,1 give false, and no plates give false.
     */
    public void checkNewEnergyPlate(BagOrderInfo orderInfo) {
        ArrayList<String> plateColors = new ArrayList<>();
        for (PlateInfo plate : orderInfo.getPlateInfos()) {
            plateColors.add(String.valueOf(plate.getPlateColor()));
        }
        boolean hasNew = false;
        boolean hasNonNew = false;
        for (String color : plateColors) {
            if(TextUtils.equals(color, String.valueOf(5))) {
                hasNew = true;
            }else {
                hasNonNew = true;
            }
        }
        getView().showNotConfiguredTip(hasNew && !hasNonNew);
    }
}
