/*
 * Callback that receives a batch's purchasable quantity from the presenter.
 */
package com.hikvision.park.merchant.coupon.purchase;

/**
 * 优惠券购买界面
 */
public interface MerchantCouponPurchaseView {
    void showRemainingQty(int purchaseableQty);
}
