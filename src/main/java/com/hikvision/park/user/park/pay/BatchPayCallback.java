/*
 * Handles the result of a batch bill payment started by ParkingPayListFragment. Each outcome
 * records a purchase analytics event with the pay type and amount. A failure shows the error
 * message as a toast. A success schedules PaySuccessTask 200 ms later, and that task reads
 * fragment and amount from the package-private fields to open the bill check screen.
 */
package com.hikvision.park.user.park.pay;

import android.os.Handler;

import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.analytics.AnalyticsHelper;
import com.hikvision.park.common.dialog.PaymentController;

class BatchPayCallback implements PaymentController.PaymentListener {

    final ParkingPayListFragment fragment;

    final int amount;

    final int payType;

    BatchPayCallback(ParkingPayListFragment fragment, int amount, int payType) {
        this.fragment = fragment;
        this.amount = amount;
        this.payType = payType;
    }

    /**
     * The success flag is the only argument that differs between the two outcomes.
     */
    private void trackPayment(boolean success) {
        AnalyticsHelper.recordPurchase(fragment.getActivity(), "purchase_bill",
                "\u8d26\u5355\u7f34\u8d39", "\u8d26\u5355\u6279\u91cf\u7f34\u8d39",
                payType, amount, null, success);
    }

    @Override
    public void onPayFailed(int i, String errorMsg) {
        trackPayment(false);
        ToastUtils.showShortToast(fragment.getActivity(), errorMsg, false);
    }

    @Override
    public void onPaySuccess(String orderId) {
        trackPayment(true);
        /* 延迟200毫秒后跳转到对账界面 */
        new Handler().postDelayed(new PaySuccessTask(this, orderId), 200);
    }
}
