/*
 * Empty package-private marker interface with no members; MerchantCouponOrderCheckPresenter
 * implements it.
 */
package com.hikvision.park.merchant.coupon.purchase.checkorder;

interface CouponOrderCheckMarker {
}
