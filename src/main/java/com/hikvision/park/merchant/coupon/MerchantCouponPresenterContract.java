/*
 * Declares no members, so implementing it adds no obligations.
 */
package com.hikvision.park.merchant.coupon;

public interface MerchantCouponPresenterContract {
}
