/*
 * Fetches an order's payment capacity, turns its comma-separated code list into support flags and
 * passes them, with the balance, to the view. The parsed result is cached, and the cache decides
 * whether later fetches are sent at all.
 */
package com.hikvision.park.choosepaymethod;

import android.text.TextUtils;

import com.cloud.api.bean.PaymentCapacity;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.third.payment.PaymentSupportInfo;

public class ChoosePayMethodPresenterImpl extends BasePresenter<PayMethodView>
        implements PayMethodPresenter {

    private PaymentSupportInfo cachedCapacity;
    private long cachedOrderId;
    private int cachedOrderType;

    public void fetchPayMethods(int cost, long orderId, int orderType) {
        // Once the cache holds a reply for the same order without balance support, the view keeps
        // its last state, since cost matters only for the balance check.
        if (cachedCapacity != null && !cachedCapacity.isBalancePaySupport()
                && cachedOrderId == orderId && cachedOrderType == orderType) {
            // 余额不支持时，可复用缓存
            return;
        }
        request(apiService.getPaymentCapacity(orderId, orderType), (capacity) -> {
            cachedCapacity = parseCapacity(capacity);
            cachedOrderId = orderId;
            cachedOrderType = orderType;
            // A balance equal to the cost counts as enough: 500 against 500 gives true.
            getView().updatePayMethods(cachedCapacity.isAliPaySupport(),
                    cachedCapacity.isWxPaySupport(),
                    cachedCapacity.isBalancePaySupport(),
                    cachedCapacity.getBalance() >= cost,
                    cachedCapacity.getBalance(),
                    capacity.getPaymentTipText());
        });
    }


    private PaymentSupportInfo parseCapacity(PaymentCapacity capacity) {
        PaymentSupportInfo paymentSupportInfo = new PaymentSupportInfo(false, false, false);
        String content = capacity.getCapacity();
        if (!TextUtils.isEmpty(content)) {
            // Tokens must match exactly, so "1,3" enables Alipay and balance, while " 2" with a
            // space or any unknown code is ignored. Empty content leaves every flag false.
            String[] contents = content.split(",");
            for (String tempStr : contents) {
                if (TextUtils.equals(tempStr, String.valueOf(1))) {
                    paymentSupportInfo.setAliPaySupport(true);
                } else if (TextUtils.equals(tempStr, String.valueOf(2))) {
                    paymentSupportInfo.setWxPaySupport(true);
                } else if (TextUtils.equals(tempStr, String.valueOf(3))) {
                    paymentSupportInfo.setBalancePaySupport(true);
                }
            }
        }
        paymentSupportInfo.setBalance(capacity.getBalance());
        return paymentSupportInfo;
    }
}
