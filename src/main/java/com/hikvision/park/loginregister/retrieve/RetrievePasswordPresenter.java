/*
 * Makes the server calls behind the password retrieval screen and reports back through
 * RetrievePasswordView. The get-code path checks registration, then sends a code and starts the
 * view's countdown. The submit path checks password strength locally, verifies the code, resets
 * the password as an MD5 hash and then logs in with that same hash. Each call goes through request
 * with a callback that starts the next step, so the view moves on only when the previous step's
 * callback runs.
 */
package com.hikvision.park.loginregister.retrieve;

import com.cloud.api.bean.BaseBean;
import com.cloud.api.bean.LoginInfo;
import com.cloud.api.bean.RegisteredState;
import com.cloud.api.bean.UserInfo;
import com.cloud.api.UserSession;
import com.hikvision.common.util.DeviceUtils;
import com.hikvision.common.util.InspectionUtils;
import com.hikvision.common.util.MD5Utils;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.third.jpush.JPushManager;

/**
 * 找回密码Presenter实现
 *
 */
public class RetrievePasswordPresenter extends BasePresenter<RetrievePasswordView>
        implements RetrievePasswordPresenterApi {

    /**
     * description 通过密码登录并保存用户信息，用于修改/设置登录密码后自动登录
     *
     * @param account    手机号码
     * @param lockPasswd md5加密后的密码
     */
    private void loginWithPassword(final String account, final String lockPasswd) {
        // Both platform and busipassword are fixed at 1. busipassword is also stored as the user's
        // password type and in PWD_TYPE.
        final int platform = 1;
        final String cityName = UserSession.getInstance(getContext()).getLocateCity();
        final int busipassword = 1;
        final String deviceId = DeviceUtils.getDeviceId(getContext());
        final String deviceName = DeviceUtils.getPhoneBrand() + " " + DeviceUtils.getPhoneModel();
        // The callback gets the LoginInfo response, fills in the user's local password fields,
        // saves the session and preferences, and then notifies the view.
        request(apiService.loginByPassword(account, lockPasswd, platform, cityName,
                busipassword, deviceId, deviceName), (LoginInfo loginInfo) -> {
                    // 转换实体
                    final UserInfo userInfo = loginInfo.getUserInfo();
                    // lockPasswd is already the MD5 hash from resetPassword, so the hash and not
                    // the plain password is stored here and in LOGIN_PWD.
                    userInfo.setPassword(lockPasswd);
                    userInfo.setUserType(1);
                    userInfo.setHasSetPassword(1);
                    userInfo.setPasswordType(busipassword);

                    // 保存登录信息
                    UserSession.getInstance(getContext()).saveLoginInfo(loginInfo);

                    // 记录对应信息
                    SPUtils.put(getContext(), "PHONE_NUM", account);
                    SPUtils.put(getContext(), "LOGIN_PWD", lockPasswd);
                    SPUtils.put(getContext(), "PWD_TYPE", busipassword);

                    // Push service is resumed and tagged with the new user's id and tags only when
                    // useAppContext is false.
                    if (!useAppContext) {
                        // 恢复推送服务
                        JPushManager.resumePush(getContext());
                        JPushManager.setAliasAndTags(getContext(),
                                userInfo.getUserId(), userInfo.getTags());
                    }

                    // 通知View登录成功
                    getView().onPasswordSetSuccess();
                });

    }

    public void checkPassword(String password) {
        // On failure the chain stops with a toast, and no server call is made.
        if (!InspectionUtils.isPasswordQualified(password)) {
            getView().onPasswordIllegal();
        } else {
            getView().submitVerification();
        }

    }

    public void resetPassword(final String phone, final String password) {
        // The same hash is used for the reset call and for the automatic login that follows, so
        // the login matches the password just set.
        final String md5Password = MD5Utils.getMD5(password);
        request(apiService.resetPassword(phone, md5Password),
                (BaseBean baseBean) -> loginWithPassword(phone, md5Password));
    }

    public void sendVerificationCode(String phone) {
        // The countdown starts only after the server accepts the send request.
        request(apiService.getVerificationCode(phone), (BaseBean baseBean) -> {
            getView().onCodeSentSuccess();
            getView().startCountdown();
        });
    }

    public void verifyCode(String phone, String code) {
        request(apiService.submitVerificationCode(phone, code),
                (BaseBean baseBean) -> getView().submitNewPassword());
    }

    public void checkPhoneRegistered(String phoneNo) {
        request(apiService.getRegisteredState(phoneNo), (RegisteredState registeredState) -> {
            // A registered number gets a code straight away. An unregistered one gets no code, and
            // the view offers registration instead.
            if (registeredState.isRegistered()) {
                sendVerificationCode(phoneNo);
            } else {
                getView().onPhoneUnregistered(phoneNo);
            }
        });

    }
}
