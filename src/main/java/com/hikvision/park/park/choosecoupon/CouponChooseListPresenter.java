/*
 * Keeps the selectable coupons and the rules for which ones may be checked together. loadCoupons
 * fills the list with a no-coupon placeholder at index 0 followed by the fetched coupons, skipping
 * some type 4 ones, and pre-checks the incoming codes. onCouponClick changes checked flags only
 * through setCouponChecked, so each change reaches the view. It keeps selectedCouponType and
 * selectedValue in step and chooses between a total, a toast or a replace dialog. setLimits must
 * run before the response arrives, because the filter reads realPay. getSelectedCouponCodes turns
 * the checked flags into the result string.
 */
package com.hikvision.park.park.choosecoupon;

import android.text.TextUtils;

import com.cloud.api.bean.Coupon;
import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class CouponChooseListPresenter extends BasePresenter<CouponChooseListView>
    implements CouponChooseListPresenterContract {

    /**
     * 当前选择优惠券的优惠类型，-1表示没有选择
     */
    private int selectedCouponType = -1;

    /**
     * 当前优惠
     */
    private Integer selectedValue = 0;

    /**
     * Positions in this list match the rows on screen. After a load, index 0 is the placeholder.
     */
    private List<Coupon> couponList = new ArrayList<>();

    /**
     * 最多选择的优惠券数量
     */
    private int numberLimit = Integer.MAX_VALUE;

    /**
     * 停车时间，单位min
     */
    private int parkTime;

    /**
     * 金额，单位分
     */
    private int realPay;

    public void loadCoupons(String uniqueId, Long parkId, Integer businessType,
        String couponCode) {
        request(apiService.getCouponChoices(uniqueId, parkId, businessType),
            info -> {
                couponList.clear();
                //添加一个不使用优惠券
                Coupon noneCoupon = new Coupon();
                // Type 99 is not 0 or 3, so the placeholder never takes part in stacking. Its code
                // "" lets an empty incoming code select it.
                noneCoupon.setCouponType(99);
                noneCoupon.setCouponCode("");
                noneCoupon.setCouponValue(0);
                noneCoupon.setIfSuperposition(0);
                couponList.add(0, noneCoupon);
                for (Coupon coupon : info.getList()) {
                    //过滤掉类型为4且面值不低于实付金额的优惠券
                    if (coupon.getCouponType() == 4
                        && coupon.getCouponValue() >= realPay) {
                        continue;
                    }
                    couponList.add(coupon);
                }
                // Type and sum are reset because the checks below rebuild them from scratch.
                selectedValue = 0;
                selectedCouponType = -1;
                //把选中的优惠券选中
                String[] split = couponCode.split(",");
                // For example, "".split(",") yields one empty string. That matches the
                // placeholder, so it is checked and the type becomes 99.
                for (String code : split) {
                    for (int i = 0, len = couponList.size(); i < len; i++) {
                        // The outer loop follows the order of the code string, so the stored type
                        // comes from the first code in that string that matches a row.
                        Coupon item = couponList.get(i);
                        if (TextUtils.equals(code, item.getCouponCode())) {
                            item.setCheck(true);
                            selectedValue += item.getCouponValue();
                            //如果多个优惠券被选中，获取第一个选中的类型
                            if (selectedCouponType == -1) {
                                selectedCouponType = item.getCouponType();
                            }
                        }
                    }
                }
                getView().showCoupons(couponList);
                // This counts the codes in the string, not the matched rows. For example, "A,B"
                // gives showTotalInfo(2, sum of both values, type of A's row).
                if (split.length > 1) {
                    getView().showTotalInfo(split.length, selectedValue, selectedCouponType);
                } else {
                    getView().hideCouponInfo();
                }
                // The limit is stored only after the view has been updated.
                numberLimit = info.getNumberLimit();
            });
    }

    /**
     * There is no bounds check, so i must be a valid index. The view is told only when the flag
     * actually flips.
     */
    public void setCouponChecked(int i, boolean check) {
        if (couponList.get(i).isCheck() != check) {
            couponList.get(i).setCheck(check);
            getView().updateCouponItem(i, couponList.get(i));
        }
    }

    /**
     * Runs after the replace dialog is confirmed. Only the tapped position stays checked, so type
     * and value are taken from that coupon alone.
     */
    public void replaceCoupon(int position, Coupon coupon) {
        for (int i = 0; i < couponList.size(); i++) {
            if (position == i) {
                setCouponChecked(position, true);
            } else if (couponList.get(i).isCheck()) {
                setCouponChecked(i, false);
            }
        }
        selectedCouponType = coupon.getCouponType();
        selectedValue = coupon.getCouponValue();
        getView().hideCouponInfo();
    }

    public void onCouponClick(int position) {
        // Also covers the empty list before the first load, so taps are ignored until coupons
        // arrive.
        if (position < 0 || position >= couponList.size()) {
            return;
        }
        Coupon selectedCoupon = couponList.get(position);
        Integer couponType = selectedCoupon.getCouponType();
        //当前被选择的优惠券的个数
        int checkedNum = 0;
        //记录被选中的第一个优惠券
        Coupon firstSelect = null;
        // Index of the first checked row, used further down to uncheck it.
        int firstSelectIdx = 0;
        for (int i = 0; i < couponList.size(); i++) {
            if (couponList.get(i).isCheck()) {
                checkedNum++;
                if (firstSelect == null) {
                    firstSelect = couponList.get(i);
                    firstSelectIdx = i;
                }
            }
        }
        //过滤不合理操作
        //1.可选择的优惠券数量上限大于1
        //2.当前点击的券未选中且可叠加使用
        //3.已选择的券可叠加使用
        //4.现金抵扣券累计金额已不少于实付金额
        //5.时长抵扣券累计时长已不少于停车时长
        if (numberLimit > 1 && !selectedCoupon.isCheck() &&
            selectedCoupon.getIfSuperposition() == 1 && firstSelect != null
            && firstSelect.getIfSuperposition() == 1 && ((couponType == 0
            && selectedCouponType == 0 &&
            selectedValue >= realPay) || (couponType == 3 &&
            selectedCouponType == 3
            && selectedValue >= parkTime))) {
            // Example: realPay is 500 and checked type 0 coupons already total 500. Tapping
            // another unchecked stackable type 0 coupon lands here and changes nothing.
            getView().showOverParkFeeToast();
            return;
        }
        // Two or more rows can be checked only as a stack of one type.
        if (checkedNum > 1) { //当前被选择的优惠券的个数大于1
            //点击未选中且类型不同或不可叠加的优惠券，需要确认
            if (!selectedCoupon.isCheck() && (selectedCouponType != couponType
                || selectedCoupon.getIfSuperposition() != 1)) {
                // The dialog's confirm leads to replaceCoupon; this click changes nothing by
                // itself.
                getView().confirmChangeCoupon(position, selectedCoupon);
                return;
            } else if (selectedCoupon.isCheck()) { //被选中了，恢复未选中状态
                // The type is kept because the remaining checked coupons are still of that type.
                setCouponChecked(position, false);
            } else {
                // Example: with a limit of 3 and 3 already checked, a further same-type coupon
                // only shows the toast.
                if (checkedNum >= numberLimit && !selectedCoupon.isCheck()) {
                    getView().showLimitToast(numberLimit);
                    return;
                }
                setCouponChecked(position, true);
            }
        } else if (checkedNum == 1) { //如果之前有一个其他的优惠券
            if (selectedCoupon.isCheck()) {//被选中了，恢复未选中状态
                // Tapping the placeholder while it is checked leaves it checked.
                if (position == 0) {
                    return;
                }
                setCouponChecked(position, false);
                // With this row unchecked nothing is checked, so the type returns to -1.
                selectedCouponType = -1;
            } else {
                //数量上限为1时不能叠加选择其他优惠券
                if (numberLimit != 1) {
                    selectedCouponType = couponType;
                } else {
                    // With a limit of one, -1 fails the type match below against the types 0 to 4
                    // and 99 used here. The earlier coupon is then unchecked, and the stored type
                    // stays -1 after this coupon is checked.
                    selectedCouponType = -1;
                }
                //优惠券类型相同，且可能叠加使用的优惠券
                if (selectedCouponType == firstSelect.getCouponType()
                    && ((selectedCouponType == 0
                    || selectedCouponType == 3)
                    && firstSelect.getIfSuperposition() == 1
                    && selectedCoupon.getIfSuperposition() == 1)) {
                    // The stacking branch still respects the limit. For example, a limit of 1 with
                    // one checked shows the toast.
                    if (checkedNum >= numberLimit) {
                        getView().showLimitToast(numberLimit);
                        return;
                    }
                } else { //取消之前选择的优惠券
                    // firstSelect is set here because checkedNum is 1, so firstSelectIdx points at
                    // the only checked row. For example, the placeholder (type 99) is unchecked
                    // when a type 0 coupon is tapped.
                    setCouponChecked(firstSelectIdx, false);
                }
                //选择当前优惠券
                setCouponChecked(position, true);
            }
        } else if (checkedNum == 0) {
            // Nothing was checked, so the tapped coupon sets the type.
            selectedCouponType = couponType;
            //选择当前优惠券
            setCouponChecked(position, true);
        }
        // The total is recomputed only for stackable type 0 or 3 coupons when more than one may be
        // checked. Example: checked type 0 values 300 and 200 give showTotalInfo(2, 500, 0).
        if ((selectedCouponType == 0
            || selectedCouponType == 3) &&
            selectedCoupon.getIfSuperposition() == 1 && numberLimit > 1) {
            selectedValue = 0;
            int selectedNum = 0;
            //计算累计金额
            for (int i = 0; i < couponList.size(); i++) {
                if (couponList.get(i).isCheck()) {
                    selectedNum++;
                    selectedValue += couponList.get(i).getCouponValue();
                }
            }
            //展示优惠信息
            getView().showTotalInfo(selectedNum, selectedValue, selectedCouponType);
        } else {
            getView().hideCouponInfo();
        }
    }

    /**
     * Called from the fragment's onCreate. parkTime is in minutes and realPay is in fen, matching
     * the type 3 and type 0 sums.
     */
    public void setLimits(int parkTime, int realPay) {
        this.parkTime = parkTime;
        this.realPay = realPay;

    }

    /**
     * Returns "" for an empty list or a checked placeholder. Otherwise it joins the checked codes
     * in list order, so rows A and C checked give "A,C".
     */
    public String getSelectedCouponCodes() {
        if (couponList == null || couponList.isEmpty()) {
            return "";
        }
        if (couponList.get(0).isCheck()) {
            return "";
        } else {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < couponList.size(); i++) {
                if (couponList.get(i).isCheck()) {
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(couponList.get(i).getCouponCode());
                }
            }
            return builder.toString();
        }
    }

}
