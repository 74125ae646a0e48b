package com.hikvision.park.user.park.pay;

import com.cloud.api.bean.ParkRecordInfo;
import com.hikvision.common.generic.ModifierData;
import com.hikvision.park.common.third.payment.PaymentSupportInfo;

import java.util.List;

/**
 * Lets the presenter drive the pay page. The bill list is passed once; after that the presenter
 * asks for full or single-row refreshes, a selection summary or its cleared state, the payment
 * dialog, or an empty-selection notice.
 */
interface ParkingPayListView {

    /**
     * 显示账单列表信息
     */
    void showBills(List<ModifierData<ParkRecordInfo, Boolean>> billList);

    /**
     * 刷新列表
     */
    void refreshList();

    /**
     * 显示批量信息
     */
    void showBatchSummary(int billCount, int amount);

    void showNoSelection();

    void refreshItem(int position);

    void showPaymentDialog(List<String> arrearsIds, int totalFee, int balance, String
            balanceDate, PaymentSupportInfo paymentCapacity);

    void showEmptyBillCount();
}
