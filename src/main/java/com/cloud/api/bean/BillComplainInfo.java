/*
 * Read-only reply body about complaining on a bill, holding a primitive canBeComplain flag that
 * reads false when absent. It also holds an Integer status and type, a description, the content,
 * and the park start and end times as unparsed strings. Its flag getter is named canBeComplain
 * rather than isCanBeComplain.
 */
package com.cloud.api.bean;

public class BillComplainInfo extends BaseBean {
    private boolean canBeComplain;
    private Integer complainStatus;
    private String complainDesc;
    private Integer complainType;
    private String complainContent;
    private String parkStartTime;
    private String parkEndTime;

    public boolean canBeComplain() {
        return canBeComplain;
    }

    public Integer getComplainStatus() {
        return complainStatus;
    }

    public String getComplainDesc() {
        return complainDesc;
    }

    public Integer getComplainType() {
        return complainType;
    }

    public String getComplainContent() {
        return complainContent;
    }

    public String getParkStartTime() {
        return parkStartTime;
    }

    public String getParkEndTime() {
        return parkEndTime;
    }
}
