/*
 * Drives the login screen's sign-in paths: password login after a registration check, ticket
 * login, and WeChat login through the share SDK. For WeChat, loginThirdParty starts authorization.
 * authListener parses the returned token data into the shared authInfo field, and a delayed
 * handler message then calls loginWithAuth. If the server reports the third-party account as
 * unregistered, the view switches to bind mode and the user info is fetched, so a second
 * loginThirdParty call with account and password sends authInfo together with them. Each success
 * callback shown saves the session and preferences, then ends in onLoginSucceeded.
 */
package com.hikvision.park.loginregister.login;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.jiguang.share.android.api.AuthListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.model.AccessTokenInfo;
import cn.jiguang.share.android.model.BaseResponseInfo;
import cn.jiguang.share.android.model.UserInfo;
import cn.jiguang.share.wechat.Wechat;

import com.cloud.api.ApiServiceFactory;
import com.cloud.api.UserSession;
import com.cloud.api.exception.ApiException;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.DeviceUtils;
import com.hikvision.common.util.InspectionUtils;
import com.hikvision.common.util.MD5Utils;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.bean.AuthUserInfo;
import com.hikvision.park.common.bean.BasicUserInfo;
import com.hikvision.park.common.share.ShareHelper;
import com.hikvision.park.common.third.jpush.JPushManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.google.gson.Gson;

/**
 * 登录注册业务
 */
public class LoginPresenter extends BasePresenter<LoginView> implements LoginBaseView {

    /**
     * 第三方用户信息
     */
    private BasicUserInfo authInfo;

    /**
     * Moves the WeChat login out of the SDK callback. Message 100 carries the auth type in arg1
     * and logs in with the current authInfo, without phone or token. dispose removes pending
     * messages, so a queued login does not run after dispose.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                loginWithAuth(msg.arg1, authInfo, null, null);
            }
        }
    };

    /**
     * Shared by authorize and loginThirdParty. Every callback first returns if the view is gone,
     * then hides the loading indicator that was shown before the SDK call.
     */
    private AuthListener authListener = new AuthListener() {
        @Override
        public void onComplete(Platform platform, int action, BaseResponseInfo resp) {
            if (getMvpView() == null) {
                return;
            }
            getMvpView().hideLoading();
            // 1 表示授权成功, 8 表示获取用户信息成功
            switch (action) {
                case 1:
                    if (resp instanceof AccessTokenInfo) {
                        AccessTokenInfo tokenInfo = (AccessTokenInfo) resp;
                        String originData = tokenInfo.getOriginData();
                        int authType = 0; // 1:微信
                        Gson gson = ApiServiceFactory.createGson();
                        // Only the WeChat platform parses originData into authInfo and sets
                        // authType to 1. For any other platform, authInfo is not replaced and
                        // authType stays 0.
                        if (TextUtils.equals(platform.getName(), Wechat.Name)) {
                            authInfo = gson.fromJson(originData, AuthUserInfo.class);
                            authType = 1;
                        }
                        // The login is posted with a 100 ms delay instead of being called here. An
                        // empty auth id, including a null authInfo, stops the flow with only a log
                        // entry, and loading is already hidden by then.
                        if (!TextUtils.isEmpty(getAuthId(authInfo))) {
                            Message msg = Message.obtain();
                            msg.what = 100;
                            msg.arg1 = authType;
                            handler.sendMessageDelayed(msg, 100);
                        } else {
                            PLog.e("Auth id is empty!");
                        }
                    }
                    break;
                case 8:
                    if (resp instanceof UserInfo) {
                        UserInfo userInfo = (UserInfo) resp;
                        // Action 8 answers the authorize call made on error 10009. It writes the
                        // avatar and nickname into the authInfo parsed earlier, so the bind-mode
                        // login from loginThirdParty carries them.
                        authInfo.setAvatarUrl(userInfo.getImageUrl());
                        authInfo.setNickName(userInfo.getName());
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(Platform platform, int action, int errorCode, Throwable error) {
            if (getMvpView() == null) {
                return;
            }
            getMvpView().hideLoading();
            // Only a failed authorization (action 1) is reported to the user; a failed user-info
            // fetch just hides loading.
            if (action == 1) {
                getView().showAuthLoginFailed();
            }
        }

        @Override
        public void onCancel(Platform platform, int action) {
            if (getMvpView() == null) {
                return;
            }
            getMvpView().hideLoading();
        }
    };

    /**
     * Returns an empty string for null or for any BasicUserInfo that is not an AuthUserInfo,
     * because instanceof is false for null. Callers test the result with TextUtils.isEmpty.
     */
    private String getAuthId(BasicUserInfo userInfo) {
        String authId = "";
        if (userInfo instanceof AuthUserInfo) {
            AuthUserInfo info = (AuthUserInfo) userInfo;
            authId = info.getAuthId();
        }
        return authId;
    }

    /**
     * authType 1:微信
     */
    private void loginWithAuth(final int authType, BasicUserInfo userInfo,
                               String phoneNum, String token) {
        String city = UserSession.getInstance(getContext()).getLocateCity();
        String authId = getAuthId(userInfo);
        // phoneNum and token are null when this is called from the handler, and hold the account
        // and password in bind mode. userInfo must be non-null because its avatar and nickname are
        // read here. The device id and the "brand model" string are sent with the request.
        requestWithError(apiService.loginByCode(authType, authId, phoneNum,
                token, userInfo.getAvatarUrl(), userInfo.getNickName(), city,
                1, DeviceUtils.getDeviceId(getContext()),
                DeviceUtils.getPhoneBrand() + " " + DeviceUtils.getPhoneModel()), loginInfo -> {
            com.cloud.api.bean.UserInfo user = loginInfo.getUserInfo();
            // Third-party logins are saved as password type 2, with the server-returned password
            // under LOGIN_PWD. Of the shown code, only this path writes AUTH_TYPE.
            user.setPasswordType(2); // 用户密码类型，1：用户密码 2：随机密码
            user.setUserType(1);
            UserSession.getInstance(getContext()).saveLoginInfo(loginInfo);
            SPUtils.put(getContext(), "PHONE_NUM", user.getPhone());
            SPUtils.put(getContext(), "AUTH_TYPE", authType);
            SPUtils.put(getContext(), "LOGIN_PWD", user.getPassword());
            SPUtils.put(getContext(), "PWD_TYPE", 2);
            LoginPresenter.this.onLoginSucceeded(user);
        }, e -> {
            // 10009 为第三方用户登录时，账号未注册错误代码
            if (e instanceof ApiException
                    && ((ApiException) e).getErrorCode() == 10009) {
                getView().switchToBindMode();
                authorize(authType);
            } else {
                handleError(e);
            }
        });
    }

    /**
     * Push alias and tags are set only when useAppContext is false. A first-time user is sent to
     * plate binding before onLoginSuccess is called on the view.
     */
    private void onLoginSucceeded(com.cloud.api.bean.UserInfo userInfo) {
        if (!useAppContext) {
            JPushManager.resumePush(getContext());
            JPushManager.setAliasAndTags(getContext(),
                    userInfo.getUserId(), userInfo.getTags());
        }
        if (userInfo.isFirstLogin()) {
            getView().gotoPlateBinding();
        }
        getView().onLoginSuccess();
    }

    /**
     * Only auth type 1 is checked. Any other type reports not installed, so loginThirdParty shows
     * the not-installed message for it.
     */
    private boolean isAppInstalled(int authType) {
        boolean appInstalled = false;
        if (authType == 1) {
            IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
            appInstalled = api.isWXAppInstalled();
        }
        return appInstalled;
    }

    /**
     * 获取第三方用户信息
     *
     * @param authType 1:微信
     */
    private void authorize(int authType) {
        // Shows loading, which authListener hides in any callback. Unlike loginThirdParty, this
        // keeps authInfo, which the action 8 callback then fills in.
        getMvpView().showLoading();
        ShareHelper.getUserInfo(authType, authListener);
    }

    /**
     * 第三方认证登录
     *
     * @param authType 1:微信
     */
    public void loginThirdParty(int authType, String account, String password) {
        // With a saved authInfo and both fields filled, this is the bind step and logs in
        // directly. Otherwise it starts a fresh authorization and clears authInfo first, so
        // earlier third-party data is not reused.
        if (authInfo != null
                && !TextUtils.isEmpty(account)
                && !TextUtils.isEmpty(password)) {
            loginWithAuth(authType, authInfo, account, password);
        } else {
            if (isAppInstalled(authType)) {
                getMvpView().showLoading();
                authInfo = null;
                ShareHelper.authorize(authType, authListener);
            } else {
                getView().showAppNotInstalled(authType);
            }
        }
    }

    public void checkPhone(String phone) {
        // Invalid numbers never reach the server. On success the view shows the toast and starts
        // its countdown.
        if (!InspectionUtils.isPhoneNum(phone)) {
            getView().showInvalidPhoneTip();
        } else {
            request(apiService.getVerificationCode(phone), bean -> {
                getView().showCodeSentToast();
                getView().startCountDown();
            });
        }
    }

    protected void checkRegisteredThenLogin(final String phone, String password) {
        // Registration is checked first, so an unknown phone gets its own prompt instead of a
        // password login attempt.
        request(apiService.getRegisteredState(phone), state -> {
            if (!state.isRegistered()) {
                getView().showPhoneUnregistered(phone);
            } else {
                loginWithPassword(phone, password);
            }
        });
    }

    @Override
    protected void dispose() {
        super.dispose();
        handler.removeCallbacksAndMessages(null);
    }

    protected void loginWithPassword(String phone, String password) {
        // The password is hashed with MD5 before sending. That hash, not the plain text, replaces
        // the user's password and is stored under LOGIN_PWD with password type 1.
        String md5Pwd = MD5Utils.getMD5(password);
        String city = UserSession.getInstance(getContext()).getLocateCity();
        request(apiService.loginByPassword(phone, md5Pwd, 1, city, 1,
                DeviceUtils.getDeviceId(getContext()),
                DeviceUtils.getPhoneBrand() + " " + DeviceUtils.getPhoneModel()), loginInfo -> {
            com.cloud.api.bean.UserInfo user = loginInfo.getUserInfo();
            // 记录MD5后的登录密码
            user.setPassword(md5Pwd);
            user.setPasswordType(1); // 用户密码类型，1：用户密码 2：随机密码
            user.setUserType(1);
            UserSession.getInstance(getContext()).saveLoginInfo(loginInfo);
            SPUtils.put(getContext(), "PHONE_NUM", phone);
            SPUtils.put(getContext(), "LOGIN_PWD", md5Pwd);
            SPUtils.put(getContext(), "PWD_TYPE", 1);
            onLoginSucceeded(user);
        });
    }

    /**
     * 手机号登录
     */
    public void loginWithPhone(String phone, String password) {
        checkRegisteredThenLogin(phone, password);
    }

    /**
     * 使用手机号和ticket登录
     */
    public void registerAndLogin(String phone, String ticket) {
        String city = UserSession.getInstance(getContext()).getLocateCity();
        request(apiService.loginByTicket(phone, ticket, city, 1,
                DeviceUtils.getDeviceId(getContext()),
                DeviceUtils.getPhoneBrand() + " " + DeviceUtils.getPhoneModel()), loginInfo -> {
            // Ticket login stores password type 2 and the password the server returned. PHONE_NUM
            // gets the caller's phone rather than the one in the response.
            com.cloud.api.bean.UserInfo user = loginInfo.getUserInfo();
            user.setPasswordType(2); // 用户密码类型，1：用户密码 2：随机密码
            user.setUserType(1);
            UserSession.getInstance(getContext()).saveLoginInfo(loginInfo);
            SPUtils.put(getContext(), "PHONE_NUM", phone);
            SPUtils.put(getContext(), "LOGIN_PWD", user.getPassword());
            SPUtils.put(getContext(), "PWD_TYPE", 2);
            onLoginSucceeded(user);
        });
    }

}
