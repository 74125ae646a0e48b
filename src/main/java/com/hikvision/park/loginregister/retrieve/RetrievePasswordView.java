package com.hikvision.park.loginregister.retrieve;

/**
 * 找回密码View接口定义
 *
 */
public interface RetrievePasswordView {

    /**
     * 验证码发送成功
     */
    void onCodeSentSuccess();

    /**
     * 密码强度不足
     */
    void onPasswordIllegal();

    /**
     * 密码设置成功
     */
    void onPasswordSetSuccess();

    /**
     * 手机号码未注册
     *
     * @param phone 手机号码
     */
    void onPhoneUnregistered(String phone);

    /**
     * 提交修改密码
     */
    void submitNewPassword();

    /**
     * 提交身份验证
     */
    void submitVerification();

    /**
     * 开始等待重新获取验证码
     */
    void startCountdown();

}
