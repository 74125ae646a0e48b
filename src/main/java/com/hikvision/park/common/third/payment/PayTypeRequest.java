/*
 * Request carrying only the payer type, plus the inherited code.
 */
package com.hikvision.park.common.third.payment;

public class PayTypeRequest extends PaymentBase {
    /**
     * 付款方
     */
    public Integer payType;
}
