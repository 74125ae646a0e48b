/*
 * Package-private callbacks the presenter uses to show the paid, failed or still-pending outcome.
 */
package com.hikvision.park.merchant.coupon.purchase.checkorder;

import com.cloud.api.bean.OrderState;

interface MerchantCouponOrderCheckView {

    void showOrderFailed(OrderState orderState);

    void showOrderSuccess(OrderState orderState);

    void showOrderHandling(OrderState orderState);
}
