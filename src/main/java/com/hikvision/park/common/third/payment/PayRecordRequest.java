/*
 * Data holder for a payment record: order number, status, timestamp and message.
 */
package com.hikvision.park.common.third.payment;

public class PayRecordRequest extends PaymentBase {
    public String orderNo;

    public Integer status;
    /**
     * 时间戳
     */
    public Long time;
    /**
     * 消息
     */
    public String message;

}
