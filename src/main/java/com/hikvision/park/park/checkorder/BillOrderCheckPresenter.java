/*
 * Polls the bill order state for the fragment. checkOrder counts the attempt, stores the order
 * number for the delayed recheck and requests the state. handleOrderState then either reposts
 * recheckTask after 3000 ms or hands the final state to the view.
 */
package com.hikvision.park.park.checkorder;

import android.os.Handler;

import com.cloud.api.bean.OrderState;
import com.hikvision.park.common.base.BasePresenter;

/**
 * Polls a parking bill order (order type 3): state 2 is rechecked every 3 s, at most three checks
 * in all, 1 shows success and 3 failure.
 */
public class BillOrderCheckPresenter
        extends BasePresenter<BillOrderCheckView> implements BillOrderCheckContract {
    private String orderNo;
    private Handler handler = new Handler();
    private int checkCount;
    private Runnable recheckTask = () -> checkOrder(orderNo);

    private void handleOrderState(OrderState orderState) {
        if (orderState.getOrderState() == 2) {
            if (checkCount < 3) {
                // Worked count: state 2 on checks 1 and 2 reposts the recheck. On check 3
                // checkCount is 3, so showHandling runs instead. State values other than 1, 2 and
                // 3 reach no view method.
                handler.postDelayed(recheckTask, 3000);
            } else {
                getView().showHandling(orderState);
            }
        } else if (orderState.getOrderState() == 1) {
            getView().showSuccess(orderState);
        } else if (orderState.getOrderState() == 3) {
            getView().showFailed(orderState);
        }
    }

    @Override
    protected void detachView() {
        super.detachView();
        // Drops any pending recheck so none fires after the view is detached.
        handler.removeCallbacksAndMessages(null);
    }

    public void checkOrder(String orderNo) {
        checkCount++;
        this.orderNo = orderNo;
        request(apiService.getOrderState(orderNo, 3), this::handleOrderState);
    }
}
