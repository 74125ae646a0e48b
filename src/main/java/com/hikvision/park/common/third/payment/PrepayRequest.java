/*
 * Data holder for a prepayment request: trade number, payer type, channel, period count, user and
 * plate, plus the inherited code.
 */
package com.hikvision.park.common.third.payment;

public class PrepayRequest extends PaymentBase {
    /**
     * 第三方交易号
     */
    public String tradeNo;
    /**
     * 付款方
     */
    public Integer payType;
    /**
     * 渠道
     */
    public Integer channel;
    /**
     * 套餐期
     */
    public Integer count;
    /**
     * 用户ID
     */
    public Long userId;
    /**
     * 车牌号
     */
    public String plateNo;
}
