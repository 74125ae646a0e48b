/*
 * PaymentHelper checks getStatus on a worker thread and calls pay only when it returns 256.
 */
package com.hikvision.park.common.third.payment;

public interface Payment {
    int getStatus();
    void pay(String payInfo);
}
