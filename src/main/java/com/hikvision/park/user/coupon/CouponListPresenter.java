/*
 * Loads three kinds of coupons, requested as types 1, 2 and 3, in pages of 20, and keeps one
 * growing list and one has-next flag per type. A loadCouponsTypeX call with cursor "0" refills
 * that type's list and hands the list itself to the view. Any other cursor appends to the list and
 * only tells the view to refresh, so the view must keep the list it got first. loadMoreTypeX
 * continues from the code of the last loaded coupon, or tells the view there is nothing more.
 */
package com.hikvision.park.user.coupon;

import android.text.TextUtils;

import com.cloud.api.bean.Coupon;
import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 优惠券列表
 */
public class CouponListPresenter extends BasePresenter<CouponListView>
        implements CouponListContract {

    private static final Integer PAGE_SIZE = 20;
    /**
     * Per-type has-next flags, copied from the latest response; only the value 1 lets loadMore
     * fetch again, and the initial 0 makes loadMore before any load report no more.
     */
    private Integer typeOneHasNextPage;
    private Integer typeTwoHasNextPage;
    private Integer typeThreeHasNextPage;
    /**
     * Created once and mutated in place, never replaced, because the view keeps these same
     * instances after the show call.
     */
    private List<Coupon> typeOneCoupons;
    private List<Coupon> typeTwoCoupons;
    private List<Coupon> typeThreeCoupons;

    public CouponListPresenter() {
        this.typeOneCoupons = new ArrayList<>();
        this.typeTwoCoupons = new ArrayList<>();
        this.typeThreeCoupons = new ArrayList<>();
        this.typeOneHasNextPage = 0;
        this.typeTwoHasNextPage = 0;
        this.typeThreeHasNextPage = 0;
    }

    @Override
    protected void attachView(CouponListView view) {
        super.attachView(view);
    }

    /**
     * Cursor "0" clears and refills; any other cursor is the last loaded coupon's code. Example:
     * "0" returning 20 coupons with flag 1 leaves 20 items; loadMoreTypeThree then sends the 20th
     * code and the reply grows the list to 40.
     */
    public void loadCouponsTypeThree(String cursor) {
        request(apiService.getCouponPage(cursor, PAGE_SIZE, 3),
                response -> {
                    typeThreeHasNextPage = response.getHasNextPage();
                    if (TextUtils.equals(cursor, "0")) {
                        typeThreeCoupons.clear();
                        typeThreeCoupons.addAll(response.getList());
                        getView().showTypeThreeCoupons(typeThreeCoupons);
                    } else {
                        typeThreeCoupons.addAll(response.getList());
                        getView().appendTypeThreeCoupons();
                    }
                }
        );
    }

    public void loadCouponsTypeOne(String cursor) {
        request(apiService.getCouponPage(cursor, PAGE_SIZE, 1),
                response -> {
                    typeOneHasNextPage = response.getHasNextPage();
                    if (TextUtils.equals(cursor, "0")) {
                        typeOneCoupons.clear();
                        typeOneCoupons.addAll(response.getList());
                        getView().showTypeOneCoupons(typeOneCoupons);
                    } else {
                        typeOneCoupons.addAll(response.getList());
                        getView().appendTypeOneCoupons();
                    }
                }
        );
    }

    public void loadCouponsTypeTwo(String cursor) {
        request(apiService.getCouponPage(cursor, PAGE_SIZE, 2),
                response -> {
                    typeTwoHasNextPage = response.getHasNextPage();
                    if (TextUtils.equals(cursor, "0")) {
                        typeTwoCoupons.clear();
                        typeTwoCoupons.addAll(response.getList());
                        getView().showTypeTwoCoupons(typeTwoCoupons);
                    } else {
                        typeTwoCoupons.addAll(response.getList());
                        getView().appendTypeTwoCoupons();
                    }
                }
        );
    }

    /**
     * When the flag is 1 the cursor is read from the last element, so the list must already hold
     * at least one coupon.
     */
    public void loadMoreTypeThree() {
        if (1 == typeThreeHasNextPage) {
            loadCouponsTypeThree(typeThreeCoupons.get(typeThreeCoupons.size() - 1).getCouponCode());
        } else {
            getView().onTypeThreeNoMore();
        }
    }

    public void loadMoreTypeOne() {
        if (1 == typeOneHasNextPage) {
            loadCouponsTypeOne(typeOneCoupons.get(typeOneCoupons.size() - 1).getCouponCode());
        } else {
            getView().onTypeOneNoMore();
        }
    }

    public void loadMoreTypeTwo() {
        if (1 == typeTwoHasNextPage) {
            loadCouponsTypeTwo(typeTwoCoupons.get(typeTwoCoupons.size() - 1).getCouponCode());
        } else {
            getView().onTypeTwoNoMore();
        }
    }
}
