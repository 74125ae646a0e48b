/*
 * Runs 200 ms after a successful batch payment: it opens the bill check screen with the order
 * number and the callback's amount, then sets the fragment's payPending so the bills reload on its
 * next resume.
 */
package com.hikvision.park.user.park.pay;

class PaySuccessTask implements Runnable {

    final BatchPayCallback batchPayCallback;

    final String orderNo;

    PaySuccessTask(BatchPayCallback batchPayCallback, String orderNo) {
        this.batchPayCallback = batchPayCallback;
        this.orderNo = orderNo;
    }

    @Override
    public void run() {
        batchPayCallback.fragment.startBillCheck(orderNo, batchPayCallback.amount);
        batchPayCallback.fragment.payPending = true;
    }
}
