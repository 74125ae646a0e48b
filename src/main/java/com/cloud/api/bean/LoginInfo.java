/*
 * Login reply body: two token strings and the nested UserInfo, each null when absent.
 */
package com.cloud.api.bean;

public class LoginInfo extends BaseBean {
    private String token;
    private String ezToken;
    private UserInfo userInfo;

    public String getToken() {
        return token;
    }

    public String getEzToken() {
        return ezToken;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
