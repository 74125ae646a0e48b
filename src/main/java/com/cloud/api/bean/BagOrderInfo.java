/*
 * Reply body for one bag order, holding identifiers, Integer-coded type, state and capability
 * flags, two primitive booleans, berth data, a validity date string, and lists of parking and
 * plate entries. packageType is the only field with a setter, so it is the one value callers can
 * rewrite after receipt. The nested ValidDateInfo is a separate bean with its own date and time
 * strings; this class keeps validity only as a single string and never builds a ValidDateInfo
 * itself.
 */
package com.cloud.api.bean;

import java.util.List;

public class BagOrderInfo extends BaseBean {
    private String bagId;
    private Integer bagType;
    private Integer packageType;
    private Integer bagState;
    private String bagDescribe;
    private Integer isComingDue;
    private Integer isRenewable;
    private Integer isIndependent;
    private Integer canEditPlate;
    private Integer cancelBagState;
    /**
     * Primitive booleans read false when absent, unlike the Integer flags above, which read null.
     */
    private boolean canReBag;
    private boolean supportMultiple;
    private String berthNo;
    private Integer berthCount;
    private String validDate;
    private List<ParkingInfo> parkingInfos;
    private List<PlateInfo> plateInfos;

    public String getBagId() {
        return bagId;
    }

    public Integer getBagType() {
        return bagType;
    }

    public Integer getPackageType() {
        return packageType;
    }

    public void setPackageType(Integer packageType) {
        this.packageType = packageType;
    }

    public Integer getBagState() {
        return bagState;
    }

    public String getBagDescribe() {
        return bagDescribe;
    }

    public Integer getIsComingDue() {
        return isComingDue;
    }

    public Integer getIsRenewable() {
        return isRenewable;
    }

    public Integer getIsIndependent() {
        return isIndependent;
    }

    public Integer getCanEditPlate() {
        return canEditPlate;
    }

    public Integer getCancelBagState() {
        return cancelBagState;
    }

    public boolean canReBag() {
        return canReBag;
    }

    public boolean isSupportMultiple() {
        return supportMultiple;
    }

    public String getBerthNo() {
        return berthNo;
    }

    public Integer getBerthCount() {
        return berthCount;
    }

    public String getValidDate() {
        return validDate;
    }

    public List<ParkingInfo> getParkingInfos() {
        return parkingInfos;
    }

    public List<PlateInfo> getPlateInfos() {
        return plateInfos;
    }

    /**
     * One validity period of a bag order.
     */
    public static class ValidDateInfo extends BaseBean {
        /**
         * Date and time are kept as separate strings; nothing here combines or parses them.
         */
        private String validDate;
        private String validTime;

        public String getValidDate() {
            return validDate;
        }

        public String getValidTime() {
            return validTime;
        }
    }
}
