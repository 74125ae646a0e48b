/*
 * Marker interface with no members, implemented by the coupon issuing presenter.
 */
package com.hikvision.park.merchant.coupon.issue;

public interface CouponIssueMarker {
}
