/*
 * Callbacks the ended-coupon presenter drives: initial list setup, refresh after the list changes,
 * and footer text when loading more.
 */
package com.hikvision.park.merchant.coupon.unusable;

import com.cloud.api.bean.MerchantCoupon;

import java.util.List;

public interface UnusableCouponListView {

    void showCoupons(List<MerchantCoupon> coupons);

    void notifyListChanged();

    void showLoadMoreText(String text);
}
