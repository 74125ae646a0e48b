package com.hikvision.park.merchant.coupon.give;

import com.hikvision.park.common.base.BasePresenter;

/**
 * Gives coupons of one batch to a phone number or a plate number.
 */
public class MerchantCouponGivePresenter extends BasePresenter<MerchantCouponGiveView> {

    public void giveCoupon(int batchId, String target, int count, String remark) {
        request(apiService.giveCoupon(batchId, target, count, remark),
                coupon -> getView().onGiveSuccess());
    }
}
