/*
 * Holds one boxed capacity value, null when absent.
 */
package com.cloud.api.bean;

public class ParkingBookOrBagCapacity extends BaseBean {
    private Integer capacity;

    public Integer getCapacity() {
        return capacity;
    }
}
