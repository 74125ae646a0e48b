/*
 * Callbacks the presenter uses to hand loaded recharge data to the screen.
 */
package com.hikvision.park.recharge;

import com.cloud.api.bean.RechargePackage;

import java.util.List;

interface RechargeView {
    void showBalance(Integer balance);

    void showPackages(boolean supportCustom, List<RechargePackage> list);

    void showUseLimitTip(String tip);

}
