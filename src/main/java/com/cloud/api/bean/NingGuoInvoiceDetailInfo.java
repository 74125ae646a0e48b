/*
 * Read-only details of one invoice, exposed through getters only. Several values come twice, once
 * as a raw field and once as ready-to-show text: state, amount and business type.
 */
package com.cloud.api.bean;

public class NingGuoInvoiceDetailInfo extends BaseBean {
    private Long invoiceId;
    private Integer invoiceState;
    private String invoiceStateText;
    private Integer invoiceTitleType;
    private String invoiceTitle;
    private String taxpayerId;
    private String taxpayerAddr;
    private String taxpayerAccount;
    private String remark;
    private String phone;
    private String applyTime;
    /**
     * The amount is a boxed integer kept apart from invoiceAmountText. Nothing here converts one
     * into the other, so the two can disagree if they are filled with mismatched values.
     */
    private Integer invoiceAmount;
    private String invoiceAmountText;
    private String busiTypeText;
    private Long invoiceSubjectId;
    private String invoiceSubject;
    /**
     * The rate is kept as a string, not a number, so callers must parse it themselves before doing
     * arithmetic.
     */
    private String rate;
    /**
     * This is a boxed integer flag, not a boolean, and it is null when absent. Unboxing null
     * throws NullPointerException.
     */
    private Integer supportAnewInvoice;

    public Long getInvoiceId() {
        return invoiceId;
    }

    public Integer getInvoiceState() {
        return invoiceState;
    }

    public String getInvoiceStateText() {
        return invoiceStateText;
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

    public String getTaxpayerAddr() {
        return taxpayerAddr;
    }

    public String getTaxpayerAccount() {
        return taxpayerAccount;
    }

    public String getRemark() {
        return remark;
    }

    public String getPhone() {
        return phone;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public Integer getInvoiceAmount() {
        return invoiceAmount;
    }

    public String getInvoiceAmountText() {
        return invoiceAmountText;
    }

    public String getBusiTypeText() {
        return busiTypeText;
    }

    public Long getInvoiceSubjectId() {
        return invoiceSubjectId;
    }

    public String getInvoiceSubject() {
        return invoiceSubject;
    }

    public String getRate() {
        return rate;
    }

    public Integer getSupportAnewInvoice() {
        return supportAnewInvoice;
    }
}
