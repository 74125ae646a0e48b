/*
 * Lets the presenter push loaded user data to the profile edit screen.
 */
package com.hikvision.park.user;

import com.cloud.api.bean.UserInfo;

/**
 * Personal info edit page.
 *
 */
public interface UserInfoView {
    void showUserInfo(UserInfo userInfo);
}
