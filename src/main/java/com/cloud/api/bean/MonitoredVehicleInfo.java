/*
 * Read-only record that ties a plate number and its picture URL to a park, its parking name and
 * state, and a text reason. Every field is boxed or a string, so any of them can be null when
 * absent.
 */
package com.cloud.api.bean;

public class MonitoredVehicleInfo extends BaseBean {
    private Integer recordId;
    private Integer parkState;
    private Long parkId;
    private String parkingName;
    private String plateNo;
    private String platePicUrl;
    private String monitoredReason;

    public Integer getRecordId() {
        return recordId;
    }

    public Integer getParkState() {
        return parkState;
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

    public String getPlatePicUrl() {
        return platePicUrl;
    }

    public String getMonitoredReason() {
        return monitoredReason;
    }
}
