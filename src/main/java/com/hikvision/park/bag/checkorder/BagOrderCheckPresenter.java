/*
 * Polls the state of one order. Each checkOrder call counts an attempt and requests the state. A
 * reply of 2 posts retryTask to the handler three seconds later until three attempts have been
 * made, and after that showHandling is called. Replies of 1 and 3 go straight to success or
 * failure. detachView clears pending posts, so no retry runs after the view is gone.
 */
package com.hikvision.park.bag.checkorder;

import android.os.Handler;

import com.cloud.api.bean.OrderState;
import com.hikvision.park.common.base.BasePresenter;

public class BagOrderCheckPresenter extends BasePresenter<BagOrderCheckView>
        implements BagOrderCheckPresenterContract{

    private Handler handler;
    private int retryCount;
    private Runnable retryTask;
    private String orderNo;

    public BagOrderCheckPresenter() {
        this.retryTask = new RetryCheckTask();
        // A Handler built without arguments binds to the looper of the thread that constructs the
        // presenter, so the retries run on that thread.
        this.handler = new Handler();
    }

    private class RetryCheckTask implements Runnable {

        @Override
        public void run() {
            checkOrder(orderNo);
        }

    }

    private void handleState(OrderState orderState) {
        // Any state other than 1, 2 or 3 updates nothing and stops polling.
        if (orderState.getOrderState() == 2) {
            retryOrShowHandling(orderState);
        } else if (orderState.getOrderState() == 1) {
            getView().showSuccess(orderState);
        } else if (orderState.getOrderState() == 3) {
            getView().showFailed(orderState);
        }
    }

    private void retryOrShowHandling(OrderState orderState) {
        // checkOrder has already incremented retryCount, so the first call gives 1: calls one and
        // two schedule a retry and the third shows handling, which makes at most three queries.
        if (retryCount < 3) {
            handler.postDelayed(retryTask, 3 * 1000);
        } else {
            getView().showHandling(orderState);
        }
    }

    @Override
    protected void detachView() {
        super.detachView();
        // Removes any scheduled retryTask so that no query fires for a detached view.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void attachView(BagOrderCheckView view) {
        super.attachView(view);
    }
    public void checkOrder(String orderNo) {
        // The count is never reset in this class, so it spans every call, including repeat calls
        // from the fragment's needsRefresh.
        retryCount++;
        this.orderNo = orderNo;
        request(apiService.getOrderState(orderNo, 2), orderState -> {handleState(orderState);});
    }
}
