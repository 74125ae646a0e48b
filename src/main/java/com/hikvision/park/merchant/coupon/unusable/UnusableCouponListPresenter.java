/*
 * Loads ended coupons page by page and keeps one growing list that the view's adapter displays.
 * Each request asks for 20 items after the given batch id; the batchId of the last loaded coupon
 * acts as the cursor for the next page. The server's hasNextPage flag and constraint description
 * decide what loadMore does.
 */
package com.hikvision.park.merchant.coupon.unusable;

import com.cloud.api.bean.MerchantCoupon;
import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class UnusableCouponListPresenter extends BasePresenter<UnusableCouponListView> implements
        UnusableCouponListMarker {


    private List<MerchantCoupon> couponList;
    /**
     * 1 means the server reported another page; any other value makes loadMore show constraintDesc
     * instead of requesting.
     */
    private int hasNextPage = 0;
    private String constraintDesc;

    public void loadCoupons(Integer batchId) {
        request(apiService.getUnusableMerchantCoupons(batchId, 20, 2), unusableList -> {
            this.hasNextPage = unusableList.getHasNextPage();
            this.constraintDesc = unusableList.getConstraintDesc();
            List<MerchantCoupon> coupons = unusableList.getList();
            // The first response creates the list and hands it to the view once; every later
            // response changes this same list and only asks the view to refresh.
            if (couponList == null) {
                couponList = new ArrayList<>();
                couponList.addAll(coupons);
                getView().showCoupons(couponList);
            } else {
                // batchId 0 marks a refresh from the start, so the old items are dropped before
                // the new page is appended.
                if (batchId == 0) {
                    couponList.clear();
                }
                couponList.addAll(coupons);
                getView().notifyListChanged();
            }
        });
    }

    public void loadMore() {
        if (hasNextPage == 1) {
            // The cursor for the next page is the batchId of the last coupon loaded so far.
            loadCoupons(couponList.get(couponList.size() - 1).getBatchId());
        } else {
            getView().showLoadMoreText(constraintDesc);
        }
    }
}
