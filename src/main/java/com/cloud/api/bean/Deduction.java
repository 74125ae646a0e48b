/*
 * One deduction option: an Integer type, null when absent, and its name.
 */
package com.cloud.api.bean;

public class Deduction extends BaseBean {
    private Integer deductionType;
    private String deductionName;

    public Integer getDeductionType() {
        return deductionType;
    }

    public String getDeductionName() {
        return deductionName;
    }
}
