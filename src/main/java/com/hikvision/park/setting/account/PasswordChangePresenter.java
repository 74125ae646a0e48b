/*
 * Validates a password change and sends MD5 hashes of the old and new passwords through
 * apiService. On success it stores the new hash as the cached login password with password type 1,
 * then tells the view.
 */
package com.hikvision.park.setting.account;

import android.text.TextUtils;

import com.cloud.api.bean.UserInfo;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.InspectionUtils;
import com.hikvision.common.util.MD5Utils;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.base.BasePresenter;

/**
 * 密码修改业务操作实现类。
 *
 */
public class PasswordChangePresenter extends BasePresenter<PasswordChangeView> implements PasswordChangeContract {

	public void changePassword(String originalPassword, String newPassword) {

		if (TextUtils.isEmpty(originalPassword) || TextUtils.isEmpty(newPassword)) {
			PLog.w("Password is empty");
			getView().onFillIncomplete();
			return;
		}
		String md5Ori = MD5Utils.getMD5(originalPassword);
		String md5New = MD5Utils.getMD5(newPassword);
		// 规则校验
		if (!InspectionUtils.isPasswordQualified(newPassword)) {
			PLog.w("Password is illegal");
			getView().onPasswordIllegal();
			return;
		}

		request(apiService.changePassword(md5Ori, md5New), bean -> {
			// 缓存新密码，之后以用户密码（类型1）自动登录
			UserInfo userInfo = sessionHelper.getUserInfo();
			userInfo.setPassword(md5New);
			userInfo.setPasswordType(1);
			sessionHelper.saveUserInfo(userInfo);
			SPUtils.put(getContext(), "LOGIN_PWD", md5New);
			SPUtils.put(getContext(), "PWD_TYPE", 1);
			getView().onPasswordChanged();
		});
	}
}
