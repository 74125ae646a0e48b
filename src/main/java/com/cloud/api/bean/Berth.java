/*
 * Reply body for one berth: its number, Integer status, floor and camera values, and a primitive
 * autoLiftingLock flag that reads false when absent.
 */
package com.cloud.api.bean;

public class Berth extends BaseBean {
    private String berthNo;
    private Integer berthStatus;
    private Integer floorId;
    private Integer hasCameraMonitor;
    private boolean autoLiftingLock;
    /**
     * This client-side mark has a setter and defaults to false; floorId is the only other writable
     * field.
     */
    private boolean check;

    public String getBerthNo() {
        return berthNo;
    }

    public Integer getBerthStatus() {
        return berthStatus;
    }

    public Integer getFloorId() {
        return floorId;
    }

    public void setFloorId(Integer floorId) {
        this.floorId = floorId;
    }

    public Integer getHasCameraMonitor() {
        return hasCameraMonitor;
    }

    public boolean isAutoLiftingLock() {
        return autoLiftingLock;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
