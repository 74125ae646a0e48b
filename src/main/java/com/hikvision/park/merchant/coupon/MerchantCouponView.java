/*
 * Callbacks the merchant coupon presenter uses to show each list once, refresh it in place and
 * change its footer.
 */
package com.hikvision.park.merchant.coupon;

import com.cloud.api.bean.MerchantCoupon;

import java.util.List;

public interface MerchantCouponView {
    void showNoMoreGivable();

    void showGivableCoupons(List<MerchantCoupon> coupons);

    void showPurchasableCoupons(List<MerchantCoupon> coupons);

    void showUnusableCouponEntry();

    void notifyGivableChanged();

    void notifyPurchasableChanged();
}
