/*
 * Read-only summary row of an invoice application. It holds the record and invoice ids, plus apply
 * time, state, amount and business type already as display text, so no numeric amount is available
 * here.
 */
package com.cloud.api.bean;

public class NingGuoInvoiceRecordInfo extends BaseBean {
    private Long recordId;
    private Long invoiceId;
    private String applyTime;
    private String invoiceStateText;
    private String invoiceAmountText;
    private String busiTypeText;

    public Long getRecordId() {
        return recordId;
    }

    public Long getInvoiceId() {
        return invoiceId;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public String getInvoiceStateText() {
        return invoiceStateText;
    }

    public String getInvoiceAmountText() {
        return invoiceAmountText;
    }

    public String getBusiTypeText() {
        return busiTypeText;
    }
}
