package com.hikvision.park.user;

/**
 * 个人信息
 *
 */
public interface UserInfoContract {

    void setGender(int gender);

    void uploadAvatar(java.io.File avatarFile);

    void setBirthday(String birthday);

    void loadUserInfo();
}
