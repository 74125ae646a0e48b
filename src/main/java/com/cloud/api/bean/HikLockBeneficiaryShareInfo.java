/*
 * Reply body for sharing a lock: an Integer shareLimit, the validity end date as a string, and the
 * list of HikLockBeneficiary entries.
 */
package com.cloud.api.bean;

import java.util.List;

public class HikLockBeneficiaryShareInfo extends BaseBean {
    private Integer shareLimit;
    private String endValidDate;
    private List<HikLockBeneficiary> list;

    public Integer getShareLimit() {
        return shareLimit;
    }

    public String getEndValidDate() {
        return endValidDate;
    }

    public List<HikLockBeneficiary> getList() {
        return list;
    }
}
