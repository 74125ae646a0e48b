/*
 * Holds one primitive flag, so an absent value reads as false.
 */
package com.cloud.api.bean;

public class RegisteredState extends BaseBean {
    private boolean registered;

    public boolean isRegistered() {
        return registered;
    }
}
