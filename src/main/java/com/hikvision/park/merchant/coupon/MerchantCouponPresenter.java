/*
 * Loads merchant coupons in pages of 20 for the give and buy lists, keeping each list with its
 * has-next-page flag, and tells the view whether to create a list or refresh one. A start id of 0
 * means the first page; later pages start from the batch id of the last loaded coupon.
 */
package com.hikvision.park.merchant.coupon;

import com.cloud.api.bean.MerchantCoupon;
import com.cloud.api.bean.UnusableMerchantCouponList;
import com.cloud.api.response.ApiResponse;
import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class MerchantCouponPresenter extends BasePresenter<MerchantCouponView>
        implements MerchantCouponPresenterContract {
    /**
     * Null until the first response; after that the same list object is reused, so the adapter
     * holding it stays valid.
     */
    private List<MerchantCoupon> purchasableCoupons;
    private List<MerchantCoupon> givableCoupons;
    private Integer purchasableHasNextPage = 0;
    private Integer givableHasNextPage = 0;

    public void loadPurchasableCoupons(final Integer startId) {
        request(apiService.getMerchantCoupons(startId, 20),
                (ApiResponse<MerchantCoupon> result) -> {
                    // A value of 1 lets loadMorePurchasableCoupons fetch another page; any other
                    // value ends paging.
                    purchasableHasNextPage = result.getHasNextPage();
                    List<MerchantCoupon> list = result.getList();
                    // On the first response the view builds its adapter around the new list,
                    // whatever start id was sent.
                    if (purchasableCoupons == null) {
                        purchasableCoupons = new ArrayList<>();
                        purchasableCoupons.addAll(list);
                        getView().showPurchasableCoupons(purchasableCoupons);
                        return;
                    }
                    // A start id of 0 is a refresh, so old entries are removed before the page is
                    // appended; other ids add to the end.
                    if (startId == 0) {
                        purchasableCoupons.clear();
                    }
                    purchasableCoupons.addAll(list);
                    getView().notifyPurchasableChanged();
                });
    }

    public void loadGivableCoupons(final Integer startId) {
        request(apiService.getUnusableMerchantCoupons(startId, 20, 1),
                (UnusableMerchantCouponList<MerchantCoupon> result) -> {
                    givableHasNextPage = result.getHasNextPage();
                    List<MerchantCoupon> list = result.getList();
                    if (givableCoupons == null) {
                        givableCoupons = new ArrayList<>();
                        givableCoupons.addAll(list);
                        getView().showGivableCoupons(givableCoupons);
                        return;
                    }
                    if (startId == 0) {
                        givableCoupons.clear();
                    }
                    givableCoupons.addAll(list);
                    getView().notifyGivableChanged();
                });
    }

    public void loadMoreGivableCoupons() {
        if (givableHasNextPage == 1) {
            // Example: if the last loaded coupon has batch id 57, the next page is requested with
            // start id 57.
            loadGivableCoupons(givableCoupons.get(givableCoupons.size() - 1).getBatchId());
        } else {
            // With no further page, the view turns the givable footer into the unusable-coupon
            // link.
            getView().showUnusableCouponEntry();
        }

    }

    public void loadMorePurchasableCoupons() {
        if (purchasableHasNextPage == 1) {
            loadPurchasableCoupons(purchasableCoupons.get(purchasableCoupons.size() - 1).getBatchId());
        } else {
            getView().showNoMoreGivable();
        }
    }
}
