/*
 * Callbacks through which the login page learns the result of third-party authorization, code
 * sending and login, and where to send the user next: phone binding, plate binding or success.
 */
package com.hikvision.park.loginregister.login;

/**
 * 登录页view
 */
public interface LoginView {

    /**
     * 第三方授权失败
     */
    void showAuthLoginFailed();

    /**
     * 第三方账号未绑定手机号（10009），切换到绑定手机号模式
     */
    void switchToBindMode();

    /**
     * 首次登录，跳转车牌绑定页
     */
    void gotoPlateBinding();

    void onLoginSuccess();

    /**
     * @param authType 1:微信
     */
    void showAppNotInstalled(int authType);

    void showInvalidPhoneTip();

    void showCodeSentToast();

    /**
     * 启动验证码倒计时
     */
    void startCountDown();

    /**
     * 手机号未注册
     */
    void showPhoneUnregistered(String phone);
}
