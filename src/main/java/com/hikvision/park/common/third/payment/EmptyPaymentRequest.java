/*
 * A request with no fields of its own, only the inherited code.
 */
package com.hikvision.park.common.third.payment;

public class EmptyPaymentRequest extends PaymentBase {

}
