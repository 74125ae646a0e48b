package com.hikvision.park.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Adds the auth id on top of the avatar and nickname fields inherited from BasicUserInfo.
 */
public class AuthUserInfo extends BasicUserInfo {

    /**
     * Filled by Gson from the JSON key "unionid".
     */
    @SerializedName("unionid")
    private String authId;

    /**
     * Returns "" when the key was absent from the JSON.
     */
    public String getAuthId() {
        return authId == null ? "" : authId;
    }
}
