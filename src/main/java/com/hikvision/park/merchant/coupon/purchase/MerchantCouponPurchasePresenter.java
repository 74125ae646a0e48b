/*
 * Fetches the purchasable quantity of a coupon batch and passes it to the view.
 */
package com.hikvision.park.merchant.coupon.purchase;

import com.hikvision.park.common.base.BasePresenter;

/**
 * 优惠券购买
 */
public class MerchantCouponPurchasePresenter extends BasePresenter<MerchantCouponPurchaseView> implements CouponPurchaseMarker {

    /**
     * 获取优惠券库存
     */
    public void loadCouponStock(int batchId) {
        // The view receives only the purchasable count from the response.
        request(apiService.getMerchantCouponPurchaseableQty(batchId), merchantCoupon -> {
            getView().showRemainingQty(merchantCoupon.getPurchaseableQty());
        });
    }

}
