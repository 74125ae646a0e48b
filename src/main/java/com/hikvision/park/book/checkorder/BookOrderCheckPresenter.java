/*
 * Polls a booking order's state after payment. State 2 schedules another request three seconds
 * later until three requests have been made, then reports handling. State 1 reports success and
 * state 3 failure; other values get no response. The poll count and order number persist across
 * calls, and the delayed task is removed when the view detaches.
 */
package com.hikvision.park.book.checkorder;

import android.os.Handler;

import com.cloud.api.bean.OrderState;
import com.hikvision.park.common.base.BasePresenter;

public class BookOrderCheckPresenter extends BasePresenter<BookOrderCheckView> implements BookOrderCheckPresenterContract {
    private String orderNo;
    /**
     * Counts requests including the first and is never reset, so later startPolling calls continue
     * the count.
     */
    private int pollCount;
    private Handler handler;
    private Runnable pollTask = new OrderPollTask();

    public BookOrderCheckPresenter() {
        // A no-argument Handler binds to the constructing thread's Looper, so the presenter must
        // be built on a thread that has one.
        handler = new Handler();
    }

    // Loads the order last passed to startPolling
    public void loadOrderInfo(String orderNo) {
        request(apiService.getBookOrderDetail(this.orderNo),
                orderInfo -> getView().showOrderInfo(orderInfo)
        );
    }

    public void startPolling(String orderNo) {
        this.pollCount++;
        this.orderNo = orderNo;
        request(apiService.getOrderState(orderNo, 4), this::dispatchOrderState);
    }

    private void dispatchOrderState(OrderState orderState) {
        if (orderState.getOrderState() == 2) { // 处理中
            scheduleRecheck(orderState);
        } else if (orderState.getOrderState() == 1) { // 成功
            getView().showSuccess(orderState);
        } else if (orderState.getOrderState() == 3) { // 失败
            getView().showFailure(orderState);
        }
    }

    private void scheduleRecheck(OrderState orderState) {
        // Trace: requests 1 and 2 returning state 2 each schedule a retry; request 3 returning
        // state 2 shows the handling state instead.
        if (pollCount < 3) {
            handler.postDelayed(pollTask, 3000L);
        } else {
            getView().showHandling(orderState);
        }
    }

    @Override
    protected void detachView() {
        super.detachView();
        // Removes any pending poll so no request runs after the view is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void attachView(BookOrderCheckView view) {
        super.attachView(view);
    }

    private class OrderPollTask implements Runnable {
        @Override
        public void run() {
            // Re-polls the stored order number, which also increments the count.
            startPolling(orderNo);
        }
    }
}
