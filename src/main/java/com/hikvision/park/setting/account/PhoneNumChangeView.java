/*
 * Callbacks through which the presenter reports code requests, phone changes and a rejected
 * number.
 */
package com.hikvision.park.setting.account;

interface PhoneNumChangeView {
	/**
	 * 手机号修改成功。
	 */
	void onPhoneChanged();

	/**
	 * 验证码请求成功。
	 */
	void onCodeRequested();

	/**
	 * 验证码已发送至手机。
	 */
	void onCodeSent();

	/**
	 * 手机号码不正确。
	 */
	void onPhoneIncorrect();
}
