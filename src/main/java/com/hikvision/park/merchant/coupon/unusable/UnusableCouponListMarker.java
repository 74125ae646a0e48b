/*
 * Empty public marker interface with no members, implemented by UnusableCouponListPresenter.
 */
package com.hikvision.park.merchant.coupon.unusable;

public interface UnusableCouponListMarker {
}
