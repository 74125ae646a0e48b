/*
 * Read-only reply body for one invoice, holding an Integer record id, a string invoice id and
 * number, and an Integer status, amount and title type. It also holds the content, request and
 * completion times, title, taxpayer id, email and a resend address. No field has a setter, and
 * every Integer getter returns null when the reply left the field out.
 */
package com.cloud.api.bean;

public class InvoiceInfo extends BaseBean {
    private Integer recordId;
    private String invoiceId;
    private String invoiceNo;
    private Integer invoiceStatus;
    /**
     * The amount is a boxed Integer; the code states no unit for it.
     */
    private Integer invoiceAmount;
    private String invoiceContent;
    private String invoiceRequestTime;
    /**
     * Like the request time, this is a string; nothing here compares or parses the two.
     */
    private String invoiceCompleteTime;
    private Integer invoiceTitleType;
    private String invoiceTitle;
    private String taxpayerId;
    private String email;
    private String resendInvoiceURL;

    public Integer getRecordId() {
        return recordId;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public Integer getInvoiceStatus() {
        return invoiceStatus;
    }

    public Integer getInvoiceAmount() {
        return invoiceAmount;
    }

    public String getInvoiceContent() {
        return invoiceContent;
    }

    public String getInvoiceRequestTime() {
        return invoiceRequestTime;
    }

    public String getInvoiceCompleteTime() {
        return invoiceCompleteTime;
    }

    public Integer getInvoiceTitleType() {
        return invoiceTitleType;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public String getTaxpayerId() {
        return taxpayerId;
    }

    public String getEmail() {
        return email;
    }

    public String getResendInvoiceURL() {
        return resendInvoiceURL;
    }
}
