/*
 * Read-only reply body previewing a cancellation: an Integer cancelable flag and a refundable
 * deposit, both null when absent, plus an explanation and a cancel time as text.
 */
package com.cloud.api.bean;

public class BagOrderCancelPreviewInfo extends BaseBean {
    private Integer isCancelable;
    private Integer refundableDeposit;
    private String explain;
    private String cancelTime;

    public Integer getIsCancelable() {
        return isCancelable;
    }

    public Integer getRefundableDeposit() {
        return refundableDeposit;
    }

    public String getExplain() {
        return explain;
    }

    public String getCancelTime() {
        return cancelTime;
    }
}
