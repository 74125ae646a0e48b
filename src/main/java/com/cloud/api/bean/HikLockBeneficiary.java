/*
 * One beneficiary of a lock share: an Integer id, null when absent, and a name.
 */
package com.cloud.api.bean;

public class HikLockBeneficiary extends BaseBean {
    private Integer beneficiaryId;
    private String beneficiaryName;

    public Integer getBeneficiaryId() {
        return beneficiaryId;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }
}
