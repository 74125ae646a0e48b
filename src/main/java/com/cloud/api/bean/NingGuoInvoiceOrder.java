/*
 * One billable record that may be picked for an invoice. Its data fields are read-only, while
 * choose and enable are local selection state that only their setters change.
 */
package com.cloud.api.bean;

public class NingGuoInvoiceOrder extends BaseBean {
    private Long recordId;
    private String billNo;
    private Integer busiType;
    private String busiTypeText;
    private String bargainMonth;
    private String purchaseTime;
    private String plateNo;
    private String parkingName;
    /**
     * The amount is boxed, so it is null when absent, and unboxing it in a sum throws
     * NullPointerException.
     */
    private Integer invoiceAmount;
    private Long invoiceSubjectId;
    private String invoiceSubject;
    private String rate;
    /**
     * Starts false, so a new order is unselected until setChoose(true) is called.
     */
    private boolean choose;
    /**
     * Starts true, unlike choose, so every order can be selected until setEnable(false) is called.
     */
    private boolean enable = true;

    public Long getRecordId() {
        return recordId;
    }

    public String getBillNo() {
        return billNo;
    }

    public Integer getBusiType() {
        return busiType;
    }

    public String getBusiTypeText() {
        return busiTypeText;
    }

    public String getBargainMonth() {
        return bargainMonth;
    }

    public String getPurchaseTime() {
        return purchaseTime;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public String getParkingName() {
        return parkingName;
    }

    public Integer getInvoiceAmount() {
        return invoiceAmount;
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
