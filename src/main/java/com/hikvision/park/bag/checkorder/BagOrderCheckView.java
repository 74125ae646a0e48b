/*
 * Callbacks the presenter uses to show the final or still-pending order state.
 */
package com.hikvision.park.bag.checkorder;

import com.cloud.api.bean.OrderState;

interface BagOrderCheckView {

    void showFailed(OrderState orderState);

    void showSuccess(OrderState orderState);

    void showHandling(OrderState orderState);

}
