/*
 * Callbacks RenewPresenter uses to drive the renewal screen: packages, plate numbers, the payment
 * dialog or the not-configured tip. RenewFragment implements them.
 */
package com.hikvision.park.bag.renew;

import com.cloud.api.bean.BagPackage;
import com.cloud.api.bean.PlateInfo;

import java.util.ArrayList;
import java.util.List;

interface RenewView {

    void showPaymentDialog(int payType, Long parkId, List<PlateInfo> plateInfos, String berthNo,
            Integer busiType, String packageNo);

    void showPlateNos(ArrayList<String> plateNos);

    void showNotConfiguredTip(boolean onlyNew);

    void showPackages(List<BagPackage> packages);
}
