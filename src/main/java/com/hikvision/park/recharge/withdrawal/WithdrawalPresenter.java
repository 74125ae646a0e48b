package com.hikvision.park.recharge.withdrawal;

import com.hikvision.common.util.MD5Utils;
import com.hikvision.park.common.base.BasePresenter;

/**
 * Loads the withdrawable balance and sends a withdrawal request. The login password goes to the
 * server MD5-hashed, the same way login sends it.
 */
public class WithdrawalPresenter extends BasePresenter<WithdrawalView> {

    public void loadWithdrawableAmount() {
        request(apiService.getWithdrawableAmount(), info ->
                getView().showWithdrawableAmount(info.getAmount() == null ? 0 : info.getAmount()));
    }

    public void withdraw(int amount, String account, String realName, String password) {
        request(apiService.requestWithdrawal(amount, account, realName, MD5Utils.getMD5(password), 1),
                bean -> getView().onWithdrawalSuccess());
    }
}
