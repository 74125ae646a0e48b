/*
 * Marker interface with no members, implemented by the coupon purchase presenter.
 */
package com.hikvision.park.merchant.coupon.purchase;

public interface CouponPurchaseMarker {
}
