package com.hikvision.park.park.choosecoupon;

import com.cloud.api.bean.Coupon;

import java.util.List;

/**
 * Description: 关于优惠券选择的ui接口
 */

public interface CouponChooseListView {

    /**
     * 展示优惠券列表
     */
    void showCoupons(List<Coupon> couponList);

    /**
     * 更新某张优惠券
     */
    void updateCouponItem(int position, Coupon coupon);

    /**
     * 展示当前优惠总计信息（多张可累加优惠券）
     */
    void showTotalInfo(int selectedCouponNumber, Integer duction, int couponType);

    /**
     * 隐藏优惠信息
     */
    void hideCouponInfo();

    /**
     * 点击优惠券时确认提示
     */
    void confirmChangeCoupon(int position, Coupon coupon);

    /**
     * 在优惠券选择时到达最大使用数量时，弹框提示
     */
    void showLimitToast(int numberLimit);

    /**
     * 展示优惠券不能超过停车费应缴费用
     */
    void showOverParkFeeToast();
}
