package com.hikvision.park.loginregister.retrieve;

/**
 * 找回密码Presenter接口定义
 *
 */
public interface RetrievePasswordPresenterApi {
}
