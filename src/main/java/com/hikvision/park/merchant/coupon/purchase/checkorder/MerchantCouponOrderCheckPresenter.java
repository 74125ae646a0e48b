/*
 * Polls the server for a coupon purchase order's state and reports one of three outcomes to the
 * view. queryOrderState counts each attempt and requests the state. A pending result (2) schedules
 * the same query again after 3000 ms, until three attempts have been made. Paid (1) and failed (3)
 * go straight to the view, and any other value shows nothing. detachView cancels any retry that is
 * still scheduled.
 */
package com.hikvision.park.merchant.coupon.purchase.checkorder;

import android.os.Handler;

import com.cloud.api.bean.OrderState;
import com.hikvision.park.common.base.BasePresenter;

public class MerchantCouponOrderCheckPresenter extends BasePresenter<MerchantCouponOrderCheckView>
        implements CouponOrderCheckMarker{

    private Runnable retryTask;
    private Handler  handler;
    /**
     * attemptCount is never reset, so every queryOrderState call, including a repeated refresh,
     * counts toward the same three-attempt limit.
     */
    private int     attemptCount;
    private String  orderNo;

    public MerchantCouponOrderCheckPresenter() {
        retryTask = new RetryQueryTask();
        // A no-argument Handler uses the Looper of the thread that builds the presenter, so
        // retries run on that thread.
        handler  = new Handler();
    }

    @Override
    protected void detachView() {
        super.detachView();
        // 删除所有Handler消息
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void attachView(MerchantCouponOrderCheckView view) {
        super.attachView(view);
    }

    /**
     * Stores orderNo so that RetryQueryTask can query the same order again later.
     */
    public void queryOrderState(String orderNo) {
        attemptCount++;
        this.orderNo = orderNo;
        request(apiService.getOrderState(orderNo, 6), this::handleOrderState);

    }

    /**
     <code>
     订单状态：
     1：已支付
     2：待处理
     3：失败
     </code>
     */
    private void handleOrderState(OrderState orderState){
        // 待处理
        if(orderState.getOrderState() == 2){
            // A pending state either schedules another try or gives up, depending on how many
            // attempts have been made.
            handleProcessing(orderState);
        // 已支付
        }else if(orderState.getOrderState() == 1){
            getView().showOrderSuccess(orderState);
        // 失败
        }else if(orderState.getOrderState() == 3){
            getView().showOrderFailed(orderState);
        }
    }

    private void handleProcessing(OrderState orderState) {
        // Trace: the first query makes the count 1, a pending result retries and the count becomes
        // 2, then a retry makes it 3, and a third pending result shows the handling state, so at
        // most three queries are made.
        if (attemptCount < 3) {
            handler.postDelayed(retryTask, 3000L);
        } else {
            getView().showOrderHandling(orderState);
        }
    }

    private class RetryQueryTask implements Runnable {

        @Override
        public void run() {
            // Re-enters queryOrderState, which increments attemptCount again before the next
            // request.
            queryOrderState(orderNo);
        }
    }
}
