/*
 * Shared parent of the request classes here, adding one public int code field.
 */
package com.hikvision.park.common.third.payment;

public class PaymentBase {
    /**
     * 返回码
     */
    public int code;
}
