/*
 * Read-only reply body for one bag purchase record, holding an order number and Integer state, a
 * purchase time, package and berth text, a berth count, validity, pay type, price and refund
 * amount. The money fields are boxed Integers with no unit stated in the code, and each reads null
 * when absent.
 */
package com.cloud.api.bean;

public class BagRecord extends BaseBean {
    private String orderNo;
    private Integer orderState;
    private String purchaseTime;
    /**
     * This holds package text as a String, not a BagPackage object.
     */
    private String bagPackage;
    private String berthNo;
    private Integer berthCount;
    private String validDate;
    private String payType;
    private Integer price;
    private Integer refundMoney;

    public String getOrderNo() {
        return orderNo;
    }

    public Integer getOrderState() {
        return orderState;
    }

    public String getPurchaseTime() {
        return purchaseTime;
    }

    public String getBagPackage() {
        return bagPackage;
    }

    public String getBerthNo() {
        return berthNo;
    }

    public Integer getBerthCount() {
        return berthCount;
    }

    public String getValidDate() {
        return validDate;
    }

    public String getPayType() {
        return payType;
    }

    public Integer getPrice() {
        return price;
    }

    public Integer getRefundMoney() {
        return refundMoney;
    }
}
