package com.hikvision.park.setting.account;

/**
 * 手机号修改协议。
 *
 */
interface PhoneNumChangeContract {
}
