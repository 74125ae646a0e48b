/*
 * Read-only snapshot of one parking record. It carries identity (record, unique and arrears ids),
 * place (park, berth, plate), state flags, timing, fee amounts, an optional coupon and a list of
 * payment records. Every numeric field is boxed and may be null; supportPayment is the only
 * primitive and defaults to false.
 */
package com.cloud.api.bean;

import java.util.List;

public class ParkRecordInfo extends BaseBean {
    private Long recordId;
    private String uniqueId;
    private String arrearsId;
    private Long parkId;
    private String parkingName;
    private String plateNo;
    private String berthNo;
    private Integer parkState;
    /**
     * isFinished and hasLock are Integer flags, not booleans, so each needs a null check before it
     * is compared to a value.
     */
    private Integer isFinished;
    private Integer hasLock;
    private String parkStartTime;
    private String parkPeriodTime;
    private Integer parkTime;
    private Integer busiType;
    /**
     * Fee amounts are Integers with no unit given here. Nothing in this class keeps shouldPayTotal
     * and shouldPayLeft consistent with preCharge or discount.
     */
    private Integer shouldPayTotal;
    private Integer shouldPayLeft;
    private Integer preCharge;
    private Integer discount;
    private Integer couponState;
    private Coupon couponInfo;
    /**
     * This is a primitive boolean, so an absent value reads as false and payment counts as
     * unsupported unless the value is set.
     */
    private boolean supportPayment;
    private String feeErrorText;
    /**
     * getPayRecords returns this list itself and may return null, so check it before iterating.
     */
    private List<BillPayRecordInfo> payRecords;

    public Long getRecordId() {
        return recordId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getArrearsId() {
        return arrearsId;
    }

    public Long getParkId() {
        return parkId;
    }

    public String getParkingName() {
        return parkingName;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public String getBerthNo() {
        return berthNo;
    }

    public Integer getParkState() {
        return parkState;
    }

    public Integer getIsFinished() {
        return isFinished;
    }

    public Integer getHasLock() {
        return hasLock;
    }

    public String getParkStartTime() {
        return parkStartTime;
    }

    public String getParkPeriodTime() {
        return parkPeriodTime;
    }

    public Integer getParkTime() {
        return parkTime;
    }

    public Integer getBusiType() {
        return busiType;
    }

    public Integer getShouldPayTotal() {
        return shouldPayTotal;
    }

    public Integer getShouldPayLeft() {
        return shouldPayLeft;
    }

    public Integer getPreCharge() {
        return preCharge;
    }

    public Integer getDiscount() {
        return discount;
    }

    public Integer getCouponState() {
        return couponState;
    }

    public Coupon getCouponInfo() {
        return couponInfo;
    }

    public boolean isSupportPayment() {
        return supportPayment;
    }

    public String getFeeErrorText() {
        return feeErrorText;
    }

    public List<BillPayRecordInfo> getPayRecords() {
        return payRecords;
    }
}
