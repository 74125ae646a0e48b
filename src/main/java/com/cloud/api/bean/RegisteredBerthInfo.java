/*
 * Read-only result for a berth: a register status, the unique, park and record ids, an
 * affordability flag and a preset amount. Every field is boxed or a string, so any can be null.
 */
package com.cloud.api.bean;

public class RegisteredBerthInfo extends BaseBean {
    private Integer registerStatus;
    private String uniqueId;
    private Long parkId;
    private Long recordId;
    private Integer isAffordable;
    private Integer presetAmount;

    public Integer getRegisterStatus() {
        return registerStatus;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public Long getParkId() {
        return parkId;
    }

    public Long getRecordId() {
        return recordId;
    }

    public Integer getIsAffordable() {
        return isAffordable;
    }

    public Integer getPresetAmount() {
        return presetAmount;
    }
}
