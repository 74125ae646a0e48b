/*
 * Coupon entry, partly writable. Code, type, value, the ifSuperposition flag and check all have
 * setters, so a coupon can be built or adjusted locally. Name, type name, due and plate
 * restrictions, time limit, validity and parking name are read-only.
 */
package com.cloud.api.bean;

public class Coupon extends BaseBean {
    private String couponCode;
    private String couponName;
    private String typeName;
    private Integer couponType;
    /**
     * Boxed Integer that reads null when absent, so unbox it only after a check.
     */
    private Integer couponValue;
    private Integer ifSuperposition;
    private Integer isComingDue;
    private Integer isPlateSpecified;
    /**
     * Holds a single plate string, read alongside the isPlateSpecified Integer.
     */
    private String specifiedPlate;
    private String limitTimeStr;
    private String validDate;
    private String parkingName;
    /**
     * This field is a primitive, so every coupon starts with check false until setCheck changes
     * it.
     */
    private boolean check;

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getTypeName() {
        return typeName;
    }

    public Integer getCouponType() {
        return couponType;
    }

    public void setCouponType(Integer couponType) {
        this.couponType = couponType;
    }

    public Integer getCouponValue() {
        return couponValue;
    }

    public void setCouponValue(Integer couponValue) {
        this.couponValue = couponValue;
    }

    public Integer getIfSuperposition() {
        return ifSuperposition;
    }

    public void setIfSuperposition(Integer ifSuperposition) {
        this.ifSuperposition = ifSuperposition;
    }

    public Integer getIsComingDue() {
        return isComingDue;
    }

    public Integer getIsPlateSpecified() {
        return isPlateSpecified;
    }

    public String getSpecifiedPlate() {
        return specifiedPlate;
    }

    public String getLimitTimeStr() {
        return limitTimeStr;
    }

    public String getValidDate() {
        return validDate;
    }

    public String getParkingName() {
        return parkingName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
