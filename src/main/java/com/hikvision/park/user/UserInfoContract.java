package com.hikvision.park.user;

/**
 * 个人信息
 *
 */
public interface UserInfoContract {
}
