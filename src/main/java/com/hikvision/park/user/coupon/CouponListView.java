/*
 * Receives the coupon lists per type: show hands over the list once, append signals that same list
 * grew, and no-more marks the last page.
 */
package com.hikvision.park.user.coupon;

import com.cloud.api.bean.Coupon;

import java.util.List;

/**
 * <p>
 * 优惠券列表
 */
interface CouponListView {

    void showTypeOneCoupons(List<Coupon> coupons);

    void appendTypeOneCoupons();

    void onTypeOneNoMore();

    void showTypeTwoCoupons(List<Coupon> coupons);

    void appendTypeTwoCoupons();

    void onTypeTwoNoMore();

    void showTypeThreeCoupons(List<Coupon> coupons);

    void appendTypeThreeCoupons();

    void onTypeThreeNoMore();
}
