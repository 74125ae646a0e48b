/*
 * Read-only counters: an amount and counts of parking bills, collections, coupons, locks and
 * vehicles. Each is a boxed Integer, so a missing count reads as null, not 0.
 */
package com.cloud.api.bean;

public class VariousInfo extends BaseBean {
    private Integer amount;
    private Integer parkingBillNum;
    private Integer collectionNum;
    private Integer couponNum;
    private Integer lockNum;
    private Integer vehicleNum;

    public Integer getAmount() {
        return amount;
    }

    public Integer getParkingBillNum() {
        return parkingBillNum;
    }

    public Integer getCollectionNum() {
        return collectionNum;
    }

    public Integer getCouponNum() {
        return couponNum;
    }

    public Integer getLockNum() {
        return lockNum;
    }

    public Integer getVehicleNum() {
        return vehicleNum;
    }
}
