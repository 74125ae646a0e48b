/*
 * Holds the unpaid bills for the pay page and turns the user's selections into a batch payment.
 * loadBillList fills bills, pairing each record with a checked flag that starts false.
 * toggleItemChecked and setAllArrearsChecked change flags and report the count of checked bills
 * and the sum of their shouldPayLeft to the view. batchPay gathers the checked bills' arrears ids
 * and total, then either reuses cached payment options or fetches them before asking the view for
 * the payment dialog. bills is null until the first load answers, so the other public methods
 * expect that load to have completed.
 */
package com.hikvision.park.user.park.pay;

import android.text.TextUtils;

import com.cloud.api.bean.ParkRecordInfo;
import com.cloud.api.bean.PaymentCapacity;
import com.hikvision.common.generic.ModifierData;
import com.hikvision.common.logging.PLog;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.third.payment.PaymentSupportInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ParkingPayListPresenter extends BasePresenter<ParkingPayListView> implements
        ParkingPayListContract {

    private List<ModifierData<ParkRecordInfo, Boolean>> bills;
    /**
     * Payment options from the last capacity response; null until batchPay has queried them once.
     */
    private PaymentSupportInfo payment;
    /**
     * Park id whose options are cached in payment; a different park in batchPay forces a new
     * query.
     */
    private long batchParkId = 0;
    /**
     * Reused across payments: batchPay clears and refills it, and queryCapacityAndPay's callback
     * passes whatever it holds at that moment.
     */
    private ArrayList<String> arrearsIds = new ArrayList<>();

    private PaymentSupportInfo parsePaymentOption(PaymentCapacity paymentCapacityRsp) {
        PaymentSupportInfo paymentSupport = new PaymentSupportInfo(false,
                false, false);
        String capacity = paymentCapacityRsp.getCapacity();

        // Capacity is a comma-separated list of codes, matched exactly: for "1,3" Alipay and
        // balance are set and WeChat stays false. A null or empty string leaves all three false,
        // but the balance is still copied.
        if (!TextUtils.isEmpty(capacity)) {
            String[] capacityArray = capacity.split(",");
            // 1: 支付宝, 2: 微信, 3: 余额
            for (String capacityItem : capacityArray) {
                if (TextUtils.equals(capacityItem, String.valueOf(1))) {
                    paymentSupport.setAliPaySupport(true);
                }

                if (TextUtils.equals(capacityItem, String.valueOf(2))) {
                    paymentSupport.setWxPaySupport(true);
                }

                if (TextUtils.equals(capacityItem, String.valueOf(3))) {
                    paymentSupport.setBalancePaySupport(true);

                }
            }
        }
        paymentSupport.setBalance(paymentCapacityRsp.getBalance());
        return paymentSupport;
    }

    private Collection<? extends ModifierData<ParkRecordInfo, Boolean>> toModifierData
            (List<ParkRecordInfo> billList) {
        List<ModifierData<ParkRecordInfo, Boolean>> resultList = new ArrayList<>();
        for (ParkRecordInfo parkRecordInfo : billList) {
            resultList.add(new ModifierData<>(parkRecordInfo, false));
        }
        return resultList;
    }

    private void queryCapacityAndPay(final int totalAmount, long parkId) {
        // Runs asynchronously through request. payment is cached before the dialog opens, so a
        // later batchPay for the same park can reuse it.
        request(apiService.getPaymentCapacity(parkId, 5), paymentCapacity -> {
            payment = parsePaymentOption(paymentCapacity);
            getView().showPaymentDialog(arrearsIds, totalAmount, 1, "",
                    payment);
        });
    }

    public void toggleItemChecked(int position) {
        final ModifierData<ParkRecordInfo, Boolean> modifierData = bills.get(position);
        modifierData.setMod(!modifierData.getMod());

        ParkingPayListView view = getView();
        view.refreshItem(position);

        // Recounts every checked bill instead of adjusting the previous total. For example,
        // checked bills with shouldPayLeft 300 and 500 give billCount 2 and totalAmount 800.
        int billCount = 0, totalAmount = 0;
        int i = 0, firstPosition = -1;
        for (ModifierData<ParkRecordInfo, Boolean> bill : bills) {
            if (bill.getMod()) {
                billCount++;
                totalAmount += bill.getData().getShouldPayLeft();
            }
            // 状态 2: 待支付
            if (firstPosition == -1 && bill.getData().getParkState() == 2) {
                firstPosition = i;
            }
            i++;
        }

        if (billCount == 0) {
            view.showNoSelection();
        } else {
            view.showBatchSummary(billCount, totalAmount);
        }
        // firstPosition is the index of the first bill in state 2, or -1 when there is none, and
        // is passed on unchanged.
        getView().refreshItem(firstPosition);

    }

    public void setAllArrearsChecked(boolean isChecked) {
        int billCount = 0, totalAmount = 0;
        for (ModifierData<ParkRecordInfo, Boolean> bill : bills) {
            // Only bills in state 2 change their flag and count toward the summary. When isChecked
            // is false the count stays 0, so showNoSelection is shown even if bills in other
            // states are still checked.
            if (bill.getData().getParkState() == 2) {
                bill.setMod(isChecked);
                if (isChecked) {
                    billCount++;
                    totalAmount += bill.getData().getShouldPayLeft();
                }
            }
        }

        getView().refreshList();
        ParkingPayListView view = getView();
        if (billCount == 0) {
            view.showNoSelection();
        } else {
            view.showBatchSummary(billCount, totalAmount);
        }
    }

    public void batchPay() {
        arrearsIds.clear();
        long parkId = 0;
        int totalAmount = 0;
        for (ModifierData<ParkRecordInfo, Boolean> bill : bills) {
            if (bill.getMod()) {
                if (parkId == 0) {
                    parkId = bill.getData().getParkId();
                }
                arrearsIds.add(bill.getData().getArrearsId());
                totalAmount += bill.getData().getShouldPayLeft();
            }
        }

        if (arrearsIds.isEmpty() || totalAmount <= 0) {
            PLog.e("Batch pay bill count is empty!");
            getView().showEmptyBillCount();
            return;
        }

        // Options are fetched again in three cases: none are cached; balance payment is supported,
        // so the balance comes from a new response; or the checked bills' park differs from the
        // cached one. Otherwise the cached options are reused.
        if (payment == null || payment.isBalancePaySupport() || batchParkId != parkId) {
            batchParkId = parkId;
            queryCapacityAndPay(totalAmount, batchParkId);
        } else {
            getView().showPaymentDialog(arrearsIds, totalAmount, 1, "", payment);
        }
    }

    public void loadBillList() {
        request(apiService.getParkRecordPage(4, 0, Integer.MAX_VALUE), response -> {
            List<ParkRecordInfo> billList = response.getList();
            // The first response creates the list and hands it to showBills. Later responses
            // refill that same instance and only ask the view to refresh.
            if (bills == null) {
                bills = new ArrayList<>();
                bills.addAll(toModifierData(billList));
                getView().showBills(bills);
            } else {
                bills.clear();
                bills.addAll(toModifierData(billList));
                getView().refreshList();
                // The reloaded bills start unchecked, so the old selection's summary goes.
                getView().showNoSelection();
            }
        });
    }

}
