/*
 * Declares the callbacks through which ParkRecordDetailPresenter drives the detail screen: bill
 * and fee display, pay and coupon pages, order creation, advertisements, and loading and error
 * state.
 */
package com.hikvision.park.park;

import com.cloud.api.bean.AdvertisingInfo;
import com.cloud.api.bean.ParkRecordInfo;
import com.cloud.api.bean.ParkingInfo;

/**
 * 停车记录View
 */
interface ParkRecordView {

    /**
     * 显示停车记录
     */
    void showParkRecord(ParkRecordInfo parkRecordInfo);

    void showPayOrder(ParkRecordInfo parkRecordInfo, String orderNo);

    void showCouponPayPage(String plateNo, Long recordId, Integer busiType, String couponCode, Integer parkTime, int payableAmount);

    /**
     * The presenter passes true only when payment is supported and the payable amount is above
     * zero.
     */
    void showPayButton(boolean hasPayRecord, int payableAmount);

    /**
     * Called when a refresh the user asked for returns a payable amount that differs from the one
     * cached before.
     */
    void showAmountChanged(ParkRecordInfo parkRecordInfo, Integer payableAmount);

    void showParkingInfo(ParkingInfo parkingInfoBean);

    void showPrepayInfo(boolean isPayment, int paymentAmount);

    /**
     * 显示广告
     */
    void showAdvertising(AdvertisingInfo advertisingInfo);

    void showBill(ParkRecordInfo parkRecordInfo);

    void showFeeError(String msg);

    void dismissLoading();

    /**
     * 显示应付金额
     */
    void showPayableAmount(ParkRecordInfo parkRecordInfo, Integer payableAmount);
}
