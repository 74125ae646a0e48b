/*
 * Loads the balance and recharge packages from the API and pushes them to the view in order:
 * balance, packages, then the use-limit tip.
 */
package com.hikvision.park.recharge;

import com.cloud.api.bean.BalanceRechargeInfo;
import com.cloud.api.bean.RechargePackage;
import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class RechargePresenter extends BasePresenter<RechargeView> implements RechargeContract {

    /**
     * One list kept for the presenter's lifetime and refilled in place on each load. The fragment
     * holds this same instance.
     */
    private List<RechargePackage> packages;

    public RechargePresenter() {
        this.packages = new ArrayList<>();
    }

    public void loadRechargeInfo() {
        request(apiService.getBalanceRecharge(), (BalanceRechargeInfo info) -> {
            getView().showBalance(info.getBalance());
            packages.clear();
            packages.addAll(info.getList());
            // An isSupportCustom value of 1 turns on the custom-amount cell.
            getView().showPackages(info.getIsSupportCustom() == 1, packages);
            getView().showUseLimitTip(info.getUseLimitTip());
        });

    }

}
