/*
 * Empty package-private interface with no members.
 */
package com.hikvision.park.user.coupon;

interface CouponListContract {

}
