package com.hikvision.park.merchant.coupon.give;

/**
 * Callback of MerchantCouponGivePresenter.
 */
interface MerchantCouponGiveView {
    void onGiveSuccess();
}
