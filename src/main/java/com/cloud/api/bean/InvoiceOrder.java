/*
 * Base of the invoice order subtypes: read-only record fields plus two client-side flags, choose
 * and enable, which have setters.
 */
package com.cloud.api.bean;

public class InvoiceOrder extends BaseBean {
    private Integer recordId;
    private String recordNo;
    private String merchantId;
    private String groupIdStr;
    private Integer invoiceAmount;
    /**
     * Starts false, so no order is chosen until setChoose marks it.
     */
    private boolean choose;
    /**
     * Starts true, unlike choose, so an order stays enabled until the client calls
     * setEnable(false).
     */
    private boolean enable = true;

    public Integer getRecordId() {
        return recordId;
    }

    public String getRecordNo() {
        return recordNo;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getGroupIdStr() {
        return groupIdStr;
    }

    public Integer getInvoiceAmount() {
        return invoiceAmount;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
