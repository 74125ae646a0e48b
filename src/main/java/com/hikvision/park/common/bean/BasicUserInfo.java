/*
 * Serializable holder for an avatar URL and nickname; each getter turns a null field into an empty
 * string, so callers get non-null text even before the setters run.
 */
package com.hikvision.park.common.bean;

import java.io.Serializable;

public class BasicUserInfo implements Serializable {
    private String avatarUrl;
    private String nickName;

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl == null ? "" : avatarUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName == null ? "" : nickName;
    }
}
