/*
 * Read-only reply body for one linked account: an id and a name as strings, plus a type and a bind
 * state as Integers that read null when absent.
 */
package com.cloud.api.bean;

public class AuthAccountInfo extends BaseBean {
    private String authId;
    private Integer authType;
    private String authName;
    private Integer bindState;

    public String getAuthId() {
        return authId;
    }

    public Integer getAuthType() {
        return authType;
    }

    public String getAuthName() {
        return authName;
    }

    public Integer getBindState() {
        return bindState;
    }
}
