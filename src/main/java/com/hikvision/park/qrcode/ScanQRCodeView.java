/*
 * Callbacks the presenter calls after a scan: coupon success, lock details or an error.
 */
package com.hikvision.park.qrcode;

import com.cloud.api.bean.HikLock;

public interface ScanQRCodeView {

    void showCouponSuccess();

    void showLock(HikLock lock);

    void showQrcodeError();

    void showQrcodeTypeError();

    void showErrorAndClose(String message);

}
