/*
 * Read-only state of automatic deduction for one plate. Boxed flags say whether opening or closing
 * is allowed, with an explanation text for each; the flags are null when absent.
 */
package com.cloud.api.bean;

public class PlateDeductionInfo extends BaseBean {
    private String plateNo;
    private Integer deductionState;
    private Integer isSupportOpen;
    private String openExplain;
    private Integer isSupportClose;
    private String closeExplain;

    public String getPlateNo() {
        return plateNo;
    }

    public Integer getDeductionState() {
        return deductionState;
    }

    public Integer getIsSupportOpen() {
        return isSupportOpen;
    }

    public String getOpenExplain() {
        return openExplain;
    }

    public Integer getIsSupportClose() {
        return isSupportClose;
    }

    public String getCloseExplain() {
        return closeExplain;
    }
}
