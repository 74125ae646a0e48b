/*
 * A vehicle plate with its number, color code, default and audit flags, plus a local check flag
 * for selection. It can be built empty or from a plate number and a color.
 */
package com.cloud.api.bean;

public class PlateInfo extends BaseBean {
    private Integer plateId;
    private String plateNo;
    private Integer plateColor;
    private Integer isDefault;
    private Integer auditStatus;
    /**
     * Starts false and changes only through setCheck.
     */
    private boolean check;

    public PlateInfo() {
    }

    /**
     * Leaves plateId, isDefault and auditStatus null and check false.
     */
    public PlateInfo(String plateNo, Integer plateColor) {
        this.plateNo = plateNo;
        this.plateColor = plateColor;
    }

    public Integer getPlateId() {
        return plateId;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public Integer getPlateColor() {
        return plateColor;
    }

    public void setPlateColor(Integer plateColor) {
        this.plateColor = plateColor;
    }

    public Integer getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Integer isDefault) {
        this.isDefault = isDefault;
    }

    public Integer getAuditStatus() {
        return auditStatus;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
