/*
 * Callbacks through which the issuing presenter fills in the QR code, validity, scope and
 * statistics.
 */
package com.hikvision.park.merchant.coupon.issue;

public interface MerchantCouponIssueView {
    void showQrCode(String qrCode, int qrValidity);

    void showValidTimeAndScope(String couponUseValidity, String parkingScope);

    void showIssueStats(String issueStats);
}
