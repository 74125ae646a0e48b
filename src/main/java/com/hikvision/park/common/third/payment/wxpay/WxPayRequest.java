/*
 * Extends PaymentBase with two public nullable Integer fields, payType and resultCode.
 */
package com.hikvision.park.common.third.payment.wxpay;

import com.hikvision.park.common.third.payment.PaymentBase;

public class WxPayRequest extends PaymentBase {
    public Integer payType;
    public Integer resultCode;
}
