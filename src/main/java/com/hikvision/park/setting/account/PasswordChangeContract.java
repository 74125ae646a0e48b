package com.hikvision.park.setting.account;

/**
 * 密码修改业务接口协议。
 *
 */
interface PasswordChangeContract {

}
