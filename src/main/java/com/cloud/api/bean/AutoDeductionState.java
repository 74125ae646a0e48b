/*
 * Read-only reply body pairing an Integer deduction state, null when absent, with explanatory
 * text.
 */
package com.cloud.api.bean;

public class AutoDeductionState extends BaseBean {
    private Integer deductionState;
    private String explain;

    public Integer getDeductionState() {
        return deductionState;
    }

    public String getExplain() {
        return explain;
    }
}
