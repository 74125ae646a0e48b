/*
 * Describes one parking lot: location, space counts, rules, capability flags, pictures and berths.
 * Most values are read-only. A few flags and the free-space count have setters so callers can
 * update the object in place. visible is local display state that starts false. Pic is the element
 * type of the picture list.
 */
package com.cloud.api.bean;

import java.util.List;

public class ParkingInfo extends BaseBean {
    private Long parkId;
    private String parkingName;
    private String parkingAddr;
    private Integer parkingType;
    /**
     * Latitude and longitude are strings, not numbers, so callers must parse them before any
     * distance math.
     */
    private String latitude;
    private String longitude;
    private Integer distance;
    /**
     * The is* and canBe* fields are boxed Integer flags that read null when absent, so callers
     * must null-check them before unboxing.
     */
    private Integer isOnline;
    private Integer isOperating;
    private Integer isShort;
    private Integer isNearest;
    private Integer isCollected;
    private Integer leftParkingSpaceNum;
    private Integer totalParkingSpaceNum;
    private Integer leftBookSpaceNum;
    private Integer chargeTotalNum;
    private String chargingRule;
    private String businessTime;
    private String invoiceExplain;
    private Integer canBeBooked;
    private Integer canBeCharge;
    private Integer canBeBaged;
    /**
     * This is a primitive boolean, so an absent value reads as false.
     */
    private boolean supportMultiple;
    private Integer sourceType;
    private List<Pic> pics;
    private List<Berth> berths;
    /**
     * Starts false and changes only through setVisible.
     */
    private boolean visible;

    public Long getParkId() {
        return parkId;
    }

    public String getParkingName() {
        return parkingName;
    }

    public String getParkingAddr() {
        return parkingAddr;
    }

    public Integer getParkingType() {
        return parkingType;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public Integer getDistance() {
        return distance;
    }

    public Integer getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(Integer isOnline) {
        this.isOnline = isOnline;
    }

    public Integer getIsOperating() {
        return isOperating;
    }

    public void setIsOperating(Integer isOperating) {
        this.isOperating = isOperating;
    }

    public Integer getIsShort() {
        return isShort;
    }

    public void setIsShort(Integer isShort) {
        this.isShort = isShort;
    }

    public Integer getIsNearest() {
        return isNearest;
    }

    public Integer getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(Integer isCollected) {
        this.isCollected = isCollected;
    }

    public Integer getLeftParkingSpaceNum() {
        return leftParkingSpaceNum;
    }

    /**
     * Lets a caller refresh the free-space count in place without rebuilding the whole object.
     */
    public void setLeftParkingSpaceNum(Integer leftParkingSpaceNum) {
        this.leftParkingSpaceNum = leftParkingSpaceNum;
    }

    public Integer getTotalParkingSpaceNum() {
        return totalParkingSpaceNum;
    }

    public Integer getLeftBookSpaceNum() {
        return leftBookSpaceNum;
    }

    public Integer getChargeTotalNum() {
        return chargeTotalNum;
    }

    public String getChargingRule() {
        return chargingRule;
    }

    public String getBusinessTime() {
        return businessTime;
    }

    public String getInvoiceExplain() {
        return invoiceExplain;
    }

    public Integer getCanBeBooked() {
        return canBeBooked;
    }

    public Integer getCanBeCharge() {
        return canBeCharge;
    }

    public Integer getCanBeBaged() {
        return canBeBaged;
    }

    public boolean isSupportMultiple() {
        return supportMultiple;
    }

    public Integer getSourceType() {
        return sourceType;
    }

    public void setSourceType(Integer sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Returns the list itself, which may be null, so callers should check it before iterating.
     */
    public List<Pic> getPics() {
        return pics;
    }

    public List<Berth> getBerths() {
        return berths;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Null-safe check that is true only when canBeBaged is exactly 1. For example, null gives
     * false, 0 gives false, 1 gives true and 2 gives false.
     */
    public boolean canBeBaged() {
        return canBeBaged != null && canBeBaged == 1;
    }

    /**
     * One picture of a parking lot.
     */
    public static class Pic extends BaseBean {
        /**
         * picUrl has no setter, so a Pic keeps whatever value it was filled with.
         */
        private String picUrl;

        public String getPicUrl() {
            return picUrl;
        }
    }
}
