/*
 * Read-only pair of an order number and a payment order string; either is null when absent.
 */
package com.cloud.api.bean;

public class OrderBean extends BaseBean {
    private String orderNo;
    private String payOrderStr;

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayOrderStr() {
        return payOrderStr;
    }
}
