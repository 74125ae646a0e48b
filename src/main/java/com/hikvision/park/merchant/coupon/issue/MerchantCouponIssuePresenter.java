/*
 * Loads a merchant coupon batch's QR code and statistics and keeps them current. Each successful
 * load schedules another load 3 seconds later, so polling continues until dispose clears the
 * handler. A refresh broadcast triggers an extra load. The QR code reaches the view only when the
 * load is forced or its validity is about to end, while statistics, validity and scope are pushed
 * on every load. setBatchId must be called before the first load.
 */
package com.hikvision.park.merchant.coupon.issue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;

import com.hikvision.park.common.base.BasePresenter;

/**
 * 优惠券出券
 */
public class MerchantCouponIssuePresenter extends BasePresenter<MerchantCouponIssueView> implements CouponIssueMarker {

    private Integer batchId;
    private Handler handler = new Handler();
    /**
     * Time of the last QR push in ms. Starting at 0 makes the first unforced load show a code.
     */
    private long lastRefreshTime = 0L;
    private BroadcastReceiver refreshReceiver;

    @Override
    protected void attachView(MerchantCouponIssueView view) {
        super.attachView(view);
        refreshReceiver = new RefreshReceiver();
        IntentFilter intentFilter = new IntentFilter("com.hikvision.park.command.refresh");
        getContext().registerReceiver(refreshReceiver, intentFilter);
    }

    @Override
    protected void dispose() {
        super.dispose();
        handler.removeCallbacksAndMessages(null);
        getContext().unregisterReceiver(refreshReceiver);
        refreshReceiver = null;
    }

    public void setBatchId(Integer batchId) {
        this.batchId = batchId;
    }

    public void refreshCoupon() {
        loadCoupon(true);
    }

    private void loadCoupon(final boolean forceRefresh) {
        request(apiService.getMerchantCouponInfo(batchId), merchantCoupon -> {
            scheduleRefresh();
            // Adding 3000 ms, the poll delay, brings in the new code on the last poll before
            // validity ends. Example: validity 30 s and last push 27 s ago gives 27000 + 3000 =
            // 30000 ≥ 30000, so the code is regenerated.
            long diff = System.currentTimeMillis() - lastRefreshTime;
            diff += 3000;
            // 根据后台返回的二维码有效时间来刷新二维码图片, 每次appear刷新都加载之前进行判断
            if (forceRefresh || diff >= merchantCoupon.getQrValidity() * 1000) {
                lastRefreshTime = System.currentTimeMillis();
                getView().showQrCode(merchantCoupon.getQrCode(), merchantCoupon.getQrValidity());
            }

            getView().showIssueStats(merchantCoupon.getIssueStats());
            getView().showValidTimeAndScope(merchantCoupon.getCouponUseValidity(), merchantCoupon.getParkingScope());
        });
    }

    private void scheduleRefresh() {
        // Clearing pending callbacks keeps at most one scheduled poll, even when a forced or
        // broadcast load overlaps the timer.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadCoupon(false);
            }
        }, 3000);
    }

    private class RefreshReceiver extends BroadcastReceiver {
        public RefreshReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive after dispose are ignored.
            if (isDisposed()) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.equals(action, "com.hikvision.park.command.refresh")) {
                loadCoupon(false);
            }
        }
    }

}
