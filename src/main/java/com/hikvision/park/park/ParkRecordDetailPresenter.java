/*
 * Fetches a parking record's bill for a plate, record and parking id, re-requests it every two
 * minutes while a view is attached, and pushes results to ParkRecordView. setParkParams must run
 * first, since every bill request sends plateNo, recordId, parkingId, couponState and couponCode.
 * Each valid refreshBill result is cached as parkRecord and its coupon state and code are kept for
 * the next request; showParkRecord and refreshCouponInfo read that cache. The timer stops on
 * detach, on dispose, or once a record with busiType 1 arrives.
 */
package com.hikvision.park.park;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cloud.api.bean.AdvertisingInfo;
import com.cloud.api.bean.ParkRecordInfo;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.feature.UiConfig;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ParkRecordDetailPresenter extends BasePresenter<ParkRecordView> implements ParkRecordPresenter {
    /**
     * Message code for the refresh; the handler refreshes on any message regardless of its code.
     */
    private static final int REFRESH_BILL_WHAT = 0;
    /**
     * Last valid record returned by refreshBill; null until the first one arrives.
     */
    private ParkRecordInfo parkRecord;
    private Integer couponState;
    private String couponCode;
    private String plateNo;
    private Long recordId;
    private Long parkingId;
    private Timer refreshTimer;
    private TimerTask refreshTask;


    /**
     * Returns "" when the record has no coupon info or an empty code, so callers never get null.
     */
    private String couponCodeOf(ParkRecordInfo parkRecord) {
        String couponCode = "";
        if (null != parkRecord.getCouponInfo() && !TextUtils.isEmpty(parkRecord.getCouponInfo().getCouponCode())) {
            couponCode = parkRecord.getCouponInfo().getCouponCode();
        }
        return couponCode;
    }

    /**
     * 根据停车记录获取账单金额
     *
     * @return 账单金额
     */
    private int showBill(ParkRecordInfo parkRecord) {
        // Starts at -1, so a missing shouldPayLeft is returned as -1. Only a positive amount has
        // preCharge and discount subtracted: 1000 - 300 - 200 gives 500, while 1000 - 1200 clamps
        // to 0. An amount of 0 comes back as 0 untouched.
        int payableAmount = -1;
        if (null != parkRecord.getShouldPayLeft()) {
            payableAmount = parkRecord.getShouldPayLeft();
        }

        //计算应支付金额
        if (payableAmount > 0) {
            if (null != parkRecord.getPreCharge()) {
                payableAmount -= parkRecord.getPreCharge();
            }
            if (null != parkRecord.getDiscount()) {
                payableAmount -= parkRecord.getDiscount();
            }
            //避免账单负数的情况
            if (payableAmount < 0) {
                payableAmount = 0;
            }
        }
        return payableAmount;
    }

    /**
     * Invalid means null, or shouldPayLeft or shouldPayTotal is null or negative.
     */
    private boolean isInvalidRecord(ParkRecordInfo flowInfo) {
        return flowInfo == null || flowInfo.getShouldPayLeft() == null
                || flowInfo.getShouldPayLeft() < 0 || flowInfo.getShouldPayTotal() == null
                || flowInfo.getShouldPayTotal() < 0;
    }

    private boolean isPrepayRecord(ParkRecordInfo flowInfo) {
        return flowInfo != null && flowInfo.getBusiType() == 1;
    }

    /**
     * Created without a Looper argument, so it uses the creating thread's looper; the timer thread
     * posts here so refreshBill(false) runs on that thread rather than on the timer thread.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            refreshBill(false);
        }
    };

    /**
     * Does nothing before a timer exists and may be called more than once.
     */
    private void stopRefreshTimer() {
        if (null != refreshTimer) {
            refreshTimer.cancel();
            if (null != refreshTask) {
                refreshTask.cancel();
            }
        }
    }

    private void hideLoading() {
        refreshTimer = new Timer();
        refreshTask = new TimerTask() {
            public void run() {
                refreshHandler.sendEmptyMessage(REFRESH_BILL_WHAT);
            }
        };
        // The first refresh fires at once, then every 2 * 60 * 1000 = 120000 ms.
        refreshTimer.schedule(refreshTask, 0, 2 * 60 * 1000);
    }

    @Override
    protected void detachView() {
        super.detachView();
        stopRefreshTimer();
    }


    // 缓存广告信息
    private List<AdvertisingInfo> advertisements = null;

    /**
     * Shows the ad only when the cached list holds that index and the ad's URL is non-empty.
     */
    public void onAdvertisementClick(int index) {
        if (advertisements != null && advertisements.size() > index) {
            AdvertisingInfo advertising = advertisements.get(index);
            String adUrl = advertising.getAdvertUrl();
            if (!TextUtils.isEmpty(adUrl)) {
                getView().showAdvertising(advertising);
            }
        }
    }


    public void showParkRecord(ParkRecordInfo bill) {
        // Bill type is 99 when a coupon code is set, otherwise 3; busiType comes from the cached
        // parkRecord, so a record must already be loaded.
        int billType = !TextUtils.isEmpty(couponCode) ? 99 : 3;
        request(apiService.createBillPayOrder(plateNo, recordId, billType, couponCode, parkRecord.getBusiType())
                , payOrderInfo -> getView().showPayOrder(bill, payOrderInfo.getOrderNo()));
    }

    @Override
    protected void attachView(ParkRecordView view) {
        super.attachView(view);
        // Every attach starts the periodic bill refresh.
        hideLoading();
    }


    public void loadParkRecord(Long recordId) {
        request(apiService.getParkingDetail(recordId), parkingInfo -> getView().showParkingInfo(parkingInfo));
    }

    /**
     * A non-empty code sets couponState 1, an empty or null one sets 2, and the bill is then
     * re-fetched with the new state and code.
     */
    public void showSuccessMessage(String couponCode) {
        this.couponState = 1;
        if (TextUtils.isEmpty(couponCode)) {
            this.couponState = 2;
        }
        this.couponCode = couponCode;
        refreshBill(false);
    }

    public void setParkParams(String plateNo, Long recordId, Long parkingId) {
        this.plateNo = plateNo;
        this.recordId = recordId;
        this.parkingId = parkingId;
        // Starts with couponState 1 when UiConfig enables coupons, else 2, and with no coupon
        // code.
        couponState = UiConfig.isCoupon() ? 1 : 2;
        couponCode = "";
    }


    public void refreshBill(boolean showBill) {
        // Skips the request once the presenter is disposed, such as when a queued timer message
        // arrives late.
        if (isDisposed()) {
            return;
        }
        request(apiService.getParkRecords(plateNo, parkingId, recordId, couponState, couponCode), data -> {
            if (isInvalidRecord(data)) {
                getView().showFeeError(data.getFeeErrorText());
                return;
            }
            getView().dismissLoading();
            getView().showBill(data);
            // The pay button shows only when payment is supported and the amount is above zero; -1
            // and 0 both hide it.
            getView().showPayButton(data.isSupportPayment() && showBill(data) > 0, showBill(data));
            getView().showPrepayInfo(data.isSupportPayment(), showBill(data));
            // With showBill true the new amount is compared to the cached parkRecord's, so that
            // record must be non-null. Equal and zero shows the record, equal and positive shows
            // the payable amount, and a different amount shows the change.
            if (showBill && data.isSupportPayment()) {
                if (showBill(data) == showBill(parkRecord)) {
                    if (showBill(data) == 0) {
                        getView().showParkRecord(data);
                    } else {
                        getView().showPayableAmount(data, showBill(data));
                    }
                } else {
                    // 弹出出入场费用变化界面
                    getView().showAmountChanged(data, showBill(data));
                }
            }
            // A record with busiType 1 ends the periodic refresh.
            if (isPrepayRecord(data)) {
                stopRefreshTimer();
            }
            // Cached only after the comparison above, which therefore still sees the previous
            // record.
            parkRecord = data;
            couponState = data.getCouponState();
            couponCode = couponCodeOf(data);
        });
    }

    @Override
    protected void dispose() {
        super.dispose();
        stopRefreshTimer();
    }

    /**
     * 使用优惠券支付
     */
    public void refreshCouponInfo() {
        // States 1 and 2 open the coupon pay page, 3 and 4 do nothing, and parkRecord must already
        // be loaded. The amount passed subtracts preCharge but not discount, so 1000 - 300 gives
        // 700.
        switch (parkRecord.getCouponState()) {
            case 1:
            case 2:
                int payableAmount = -1;
                if (null != parkRecord.getShouldPayLeft()) {
                    payableAmount = parkRecord.getShouldPayLeft();
                }
                if (payableAmount > 0) {
                    //扣除预付金额
                    if (null != parkRecord.getPreCharge()) {
                        payableAmount -= parkRecord.getPreCharge();
                    }
                    //避免账单负数的情况
                    if (payableAmount < 0) {
                        payableAmount = 0;
                    }
                }
                getView().showCouponPayPage(plateNo, recordId,
                        parkRecord.getBusiType(), couponCodeOf(parkRecord),
                        parkRecord.getParkTime(), payableAmount);
                break;
            case 3:
                break;
            case 4:
                break;
        }
    }

    /**
     * Requests the change check only when the cached record is valid, which also keeps parkRecord
     * non-null for that comparison.
     */
    public void refreshBillIfValid() {
        refreshBill(!isInvalidRecord(parkRecord));
    }
}
