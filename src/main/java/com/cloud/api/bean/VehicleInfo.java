/*
 * A vehicle plate with its color, deduction and audit state, an audit explanation and URLs of the
 * driving licence front and back. Unlike PlateInfo, every field has a setter, so callers can fill
 * or edit it field by field.
 */
package com.cloud.api.bean;

public class VehicleInfo extends BaseBean {
    private Integer plateId;
    private String plateNo;
    private Integer plateColor;
    /**
     * plateDeductionState and auditStatus are boxed codes that stay null until set, so check them
     * before unboxing.
     */
    private Integer plateDeductionState;
    private Integer auditStatus;
    private String auditExplain;
    private String drivingLicenseFrontUrl;
    private String drivingLicenseBackUrl;

    public Integer getPlateId() {
        return plateId;
    }

    public void setPlateId(Integer plateId) {
        this.plateId = plateId;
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

    public Integer getPlateDeductionState() {
        return plateDeductionState;
    }

    public void setPlateDeductionState(Integer plateDeductionState) {
        this.plateDeductionState = plateDeductionState;
    }

    public Integer getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(Integer auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getAuditExplain() {
        return auditExplain;
    }

    public void setAuditExplain(String auditExplain) {
        this.auditExplain = auditExplain;
    }

    public String getDrivingLicenseFrontUrl() {
        return drivingLicenseFrontUrl;
    }

    /**
     * Only URL strings are kept; no file or image data lives in this class.
     */
    public void setDrivingLicenseFrontUrl(String drivingLicenseFrontUrl) {
        this.drivingLicenseFrontUrl = drivingLicenseFrontUrl;
    }

    public String getDrivingLicenseBackUrl() {
        return drivingLicenseBackUrl;
    }

    public void setDrivingLicenseBackUrl(String drivingLicenseBackUrl) {
        this.drivingLicenseBackUrl = drivingLicenseBackUrl;
    }
}
