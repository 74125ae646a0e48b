/*
 * Sends a scanned code to the server and turns the reply into a view call. handleScanResult
 * classifies the code by busiType, and type 3 passes the same code on to loadLockInfo. The
 * fragment also calls loadLockInfo directly when it was opened for lock adding, which skips the
 * classification request.
 */
package com.hikvision.park.qrcode;

import com.cloud.api.bean.HikLock;
import com.cloud.api.bean.QRCodeResultBean;
import com.hikvision.common.logging.PLog;
import com.hikvision.park.common.analytics.AnalyticsHelper;
import com.hikvision.park.common.base.BasePresenter;

public class ScanQRCodePresenter extends BasePresenter<ScanQRCodeView> implements ScanPresenterContract {


    @Override
    protected void attachView(ScanQRCodeView view) {
        super.attachView(view);
    }

    public void handleScanResult(String result) {
        request(apiService.scanQrCode(result),
                (QRCodeResultBean resultBean) -> {
                    // A reply with no type is treated as an unreadable code.
                    if (resultBean.getBusiType() == null) {
                        PLog.e("qrcode result busi type is null!");
                        getView().showQrcodeError();
                    } else {
                        //1 优惠券，3 车位地锁
                        switch (resultBean.getBusiType()) {
                            // Type 1 needs no further request; the view shows the coupon success
                            // screen.
                            case 1:
                                //显示领取成功界面
                                AnalyticsHelper.recordChildEvent(getContext(), "scan_type",
                                        "扫码领券");
                                getView().showCouponSuccess();
                                break;
                            // Type 3 needs a second request for the lock's status before the view
                            // can show it.
                            case 3:
                                AnalyticsHelper.recordChildEvent(getContext(), "scan_type",
                                        "扫码添加车位锁");
                                loadLockInfo(result);
                                break;
                            // Any other type, including 2, is reported as an unsupported code
                            // type.
                            default:
                                getView().showQrcodeTypeError();
                                break;
                        }
                    }
                });
    }

    public void loadLockInfo(String code) {
        // 如果是车位锁，获取车位锁信息
        request(apiService.getLockInfoByCode(code),
                (HikLock lock) -> {
                    // The lock goes to the view, which opens the confirm-add screen.
                    getView().showLock(lock);
                });
    }
}
