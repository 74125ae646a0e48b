package com.hikvision.park.recharge.withdrawal;

/**
 * Callbacks of WithdrawalPresenter.
 */
interface WithdrawalView {

    /**
     * amount is in fen.
     */
    void showWithdrawableAmount(int amount);

    void onWithdrawalSuccess();
}
