/*
 * Declares no members, so implementing it adds nothing to the presenter.
 */
package com.hikvision.park.park.choosecoupon;

public interface CouponChooseListPresenterContract {
}
