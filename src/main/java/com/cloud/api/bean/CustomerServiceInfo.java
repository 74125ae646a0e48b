/*
 * Reply body carrying a single phone string, null when absent.
 */
package com.cloud.api.bean;

public class CustomerServiceInfo extends BaseBean {
    private String phone;

    public String getPhone() {
        return phone;
    }
}
