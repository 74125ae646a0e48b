/*
 * Parent of package beans such as BagPackage, supplying Integer duration and price getters that
 * read null when absent.
 */
package com.cloud.api.bean;

public class BasePackage extends BaseBean {
    private Integer duration;
    private Integer price;

    public Integer getDuration() {
        return duration;
    }

    public Integer getPrice() {
        return price;
    }
}
