/*
 * Holds a boxed result code and an action string, both null when absent.
 */
package com.cloud.api.bean;

public class ParkInResult extends BaseBean {
    private Integer result;
    private String action;

    public Integer getResult() {
        return result;
    }

    public String getAction() {
        return action;
    }
}
