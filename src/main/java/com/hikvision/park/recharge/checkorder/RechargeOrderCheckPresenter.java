/*
 * Polls the recharge order state for the fragment. checkOrder counts the attempt and requests the
 * state, and handleOrderState then reports success or failure. While the order is still
 * processing, a processing reply at count 1 or 2 posts a recheck 3000 ms later through the
 * handler; at count 3 it shows the handling state instead.
 */
package com.hikvision.park.recharge.checkorder;

import android.os.Handler;

import com.cloud.api.bean.OrderState;
import com.hikvision.park.common.base.BasePresenter;

public class RechargeOrderCheckPresenter
		extends BasePresenter<RechargeOrderCheckView> implements RechargeOrderCheckContract {
	private String orderNo;
	private Handler handler = new Handler();
	private int checkCount;
	private Runnable recheckTask = new RecheckTask();

	private class RecheckTask implements Runnable {
		@Override
		public void run() {
			//再一次检查订单状态
			checkOrder(orderNo);
		}
	}

	// 2: 处理中, 1: 成功, 3: 失败
	private void handleOrderState(OrderState orderState) {
		if (orderState.getOrderState() == 2) {
			scheduleRecheck(orderState);
		} else if (orderState.getOrderState() == 1) {
			getView().showSuccess(orderState);
		} else if (orderState.getOrderState() == 3) {
			getView().showFailed(orderState);
		}
	}

	private void scheduleRecheck(OrderState orderState) {
		if (checkCount < 3) {
			handler.postDelayed(recheckTask, 3000);
		} else {
			getView().showHandling(orderState);
		}
	}

	@Override
	protected void detachView() {
		super.detachView();
		// Drops any pending recheck so it cannot fire against a detached view.
		handler.removeCallbacksAndMessages(null);
	}


	@Override
	protected void attachView(RechargeOrderCheckView view) {
		super.attachView(view);
	}

	public void checkOrder(String orderNo) {
		checkCount++;
		this.orderNo = orderNo;
		request(apiService.getOrderState(orderNo, 1),
				(OrderState result) -> handleOrderState(result));
	}
}
