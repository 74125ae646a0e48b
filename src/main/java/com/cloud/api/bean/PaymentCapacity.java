/*
 * Holds a capacity given as a string, a boxed balance and a tip text; any of them may be null.
 */
package com.cloud.api.bean;

public class PaymentCapacity extends BaseBean {
    private String capacity;
    private Integer balance;
    private String paymentTipText;

    public String getCapacity() {
        return capacity;
    }

    public Integer getBalance() {
        return balance;
    }

    public String getPaymentTipText() {
        return paymentTipText;
    }
}
