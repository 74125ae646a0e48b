/*
 * Reply body with one Integer lockCapacity, null when absent.
 */
package com.cloud.api.bean;

public class BerthBusiCapacity extends BaseBean {
    private Integer lockCapacity;

    public Integer getLockCapacity() {
        return lockCapacity;
    }
}
