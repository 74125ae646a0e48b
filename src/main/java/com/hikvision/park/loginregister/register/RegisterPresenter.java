/*
 * Runs registration. checkPhoneRegistered requests a code only for unregistered numbers.
 * registerWithCode checks the password rules, hashes the password with MD5, registers the user and
 * then logs in with that hash through registerAccount. The login result is saved to the session
 * and preferences, and push is set up when useAppContext is false. The view goes to plate binding
 * on a first login before it reports success.
 */
package com.hikvision.park.loginregister.register;

import com.cloud.api.UserSession;
import com.cloud.api.bean.UserInfo;
import com.hikvision.common.util.DeviceUtils;
import com.hikvision.common.util.InspectionUtils;
import com.hikvision.common.util.MD5Utils;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.third.jpush.JPushManager;

public class RegisterPresenter extends BasePresenter<RegisterView>
        implements RegisterPresenterContract {

    private void registerAccount(String phone, String ticket) {
        String city = UserSession.getInstance(getContext()).getLocateCity();
        // ticket is the MD5 hash from registerWithCode. It is sent as the login password and saved
        // as a user-set password of type 1.
        request(apiService.loginByPassword(phone, ticket, 1, city, 1,
                DeviceUtils.getDeviceId(getContext()),
                DeviceUtils.getPhoneBrand() + " " + DeviceUtils.getPhoneModel()), loginInfo -> {
            UserInfo user = loginInfo.getUserInfo();
            user.setPassword(ticket);
            user.setUserType(1);
            user.setHasSetPassword(1); // 已设置登录密码
            user.setPasswordType(1); // 用户密码类型，1：用户密码 2：随机密码
            UserSession.getInstance(getContext()).saveLoginInfo(loginInfo);
            SPUtils.put(getContext(), "PHONE_NUM", phone);
            SPUtils.put(getContext(), "LOGIN_PWD", ticket);
            SPUtils.put(getContext(), "PWD_TYPE", 1);
            if (!useAppContext) {
                JPushManager.resumePush(getContext());
                JPushManager.setAliasAndTags(getContext(),
                        user.getUserId(), user.getTags());
            }
            if (user.isFirstLogin()) {
                getView().navigateToPlateBinding();
            }
            getView().showRegisterSuccess();
        });
    }

    private void requestVerificationCode(String phone) {
        request(apiService.getVerificationCode(phone), bean -> {
            getView().showCodeSent();
            getView().startCountdown();
        });
    }

    public void checkPhoneRegistered(final String phone) {
        request(apiService.getRegisteredState(phone), state -> {
            // An unregistered number gets a code; a registered one makes the view offer login
            // instead.
            if (!state.isRegistered()) {
                requestVerificationCode(phone);
            } else {
                getView().showPhoneRegistered(phone);
            }
        });
    }

    public void registerWithCode(String phone, String password, String code) {
        // A rejected password stops before any request is sent. The final copy lets the lambda
        // capture the hashed value.
        if (!InspectionUtils.isPasswordQualified(password)) {
            getView().showPasswordIllegal();
            return;
        }
        password = MD5Utils.getMD5(password);
        final String password_ = password;
        request(apiService.registerUser(phone, password, code), bean -> {
            registerAccount(phone, password_);
        });
    }

}
