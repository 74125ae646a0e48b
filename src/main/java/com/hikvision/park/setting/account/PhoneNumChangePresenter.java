/*
 * Checks the phone number before asking apiService for a verification code or for the phone
 * change, and reports each outcome to the view. A successful change updates the session phone and
 * the PHONE_NUM preference.
 */
package com.hikvision.park.setting.account;

import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.InspectionUtils;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.base.BasePresenter;

/**
 * 手机号修改操作实现类。
 *
 */
public class PhoneNumChangePresenter extends BasePresenter<PhoneNumChangeView> implements PhoneNumChangeContract {

	public void requestVerificationCode(String phoneNum) {
		if (!InspectionUtils.isPhoneNum(phoneNum)) {
			getView().onPhoneIncorrect();
			PLog.w("Phone num incorrect");
			return;
		}
		request(apiService.getVerificationCode(phoneNum), bean -> {
			// onCodeSent shows the toast before onCodeRequested starts the view's countdown.
			getView().onCodeSent();
			getView().onCodeRequested();
		});
	}

	public void changePhoneNum(String phoneNum, String verifyCode) {
		if (!InspectionUtils.isPhoneNum(phoneNum)) {
			getView().onPhoneIncorrect();
			PLog.w("Phone num incorrect");
			return;
		}
		// The verification code is passed on without any local check.
		request(apiService.changePhone(phoneNum, verifyCode), bean -> {
			// 缓存新手机号
			sessionHelper.setPhone(phoneNum);
			SPUtils.put(getContext(), "PHONE_NUM", phoneNum);
			getView().onPhoneChanged();
		});
	}
}
