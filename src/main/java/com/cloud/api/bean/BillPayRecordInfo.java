/*
 * Read-only reply body for one payment and any refund on it: pay time, trade number, deducted and
 * paid amounts, and pay type text, then refund number, time, amount and type text. Every field is
 * a String or a boxed Integer, so each reads null when the reply left it out.
 */
package com.cloud.api.bean;

public class BillPayRecordInfo extends BaseBean {
    private String payTime;
    private String tradeNo;
    private Integer deductMoney;
    private Integer payMoney;
    private String payTypeValue;
    private String refundNo;
    private String refundTime;
    private Integer refundMoney;
    private String refundTypeValue;

    public String getPayTime() {
        return payTime;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public Integer getDeductMoney() {
        return deductMoney;
    }

    public Integer getPayMoney() {
        return payMoney;
    }

    public String getPayTypeValue() {
        return payTypeValue;
    }

    public String getRefundNo() {
        return refundNo;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public Integer getRefundMoney() {
        return refundMoney;
    }

    public String getRefundTypeValue() {
        return refundTypeValue;
    }
}
