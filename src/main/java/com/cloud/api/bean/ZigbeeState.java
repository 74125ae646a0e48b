/*
 * Holds one lock state code that is set only through the constructor, because there is no setter.
 */
package com.cloud.api.bean;

public class ZigbeeState extends BaseBean {
    private Integer lockState;

    public ZigbeeState(Integer lockState) {
        this.lockState = lockState;
    }

    public Integer getLockState() {
        return lockState;
    }
}
