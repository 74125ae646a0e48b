/*
 * Screen callbacks, one per order outcome: failed, succeeded, or still handling.
 */
package com.hikvision.park.park.checkorder;

import com.cloud.api.bean.OrderState;

interface BillOrderCheckView {
    void showFailed(OrderState orderState);
    void showSuccess(OrderState orderState);
    void showHandling(OrderState orderState);
}
