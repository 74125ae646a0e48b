package com.hikvision.park.loginregister.register;

/**
 * 注册页view
 *
 */
public interface RegisterView {

    /**
     * 验证码已发送
     */
    void showCodeSent();

    /**
     * 密码不符合要求
     */
    void showPasswordIllegal();

    /**
     * 注册成功
     */
    void showRegisterSuccess();

    /**
     * 手机已注册
     *
     * @param phone 手机号
     */
    void showPhoneRegistered(String phone);

    /**
     * 跳转车牌绑定页
     */
    void navigateToPlateBinding();

    /**
     * 启动验证码倒计时
     */
    void startCountdown();
}
