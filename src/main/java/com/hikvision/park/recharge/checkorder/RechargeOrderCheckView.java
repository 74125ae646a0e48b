/*
 * Callbacks the order-check presenter uses to show the final processing, success or failure state.
 */
package com.hikvision.park.recharge.checkorder;

import com.cloud.api.bean.OrderState;

interface RechargeOrderCheckView {
    void showFailed(OrderState orderState);
    void showSuccess(OrderState orderState);
    void showHandling(OrderState orderState);
}
