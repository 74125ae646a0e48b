/*
 * Holds a single boxed order state code, null when absent.
 */
package com.cloud.api.bean;

public class OrderState extends BaseBean {
    private Integer orderState;

    public Integer getOrderState() {
        return orderState;
    }
}
