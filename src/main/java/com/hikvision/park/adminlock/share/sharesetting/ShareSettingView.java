package com.hikvision.park.adminlock.share.sharesetting;

import com.cloud.api.bean.HikLockConfigureInfo;

/**
 * 分享设置页面
 *
 */
public interface ShareSettingView {
    /**
     * 显示分享配置
     */
    void showShareConfig(HikLockConfigureInfo hikLockConfigureInfo);

    /**
     * 显示分享配置，并设置分享状态
     */
    void showShareConfigWithState(boolean enable, HikLockConfigureInfo hikLockConfigureInfo);

    /**
     * 设置分享配置成功
     */
    void showSetShareSuccess();

    /**
     * 分享有效期为空
     */
    void showEndValidDateNull();

    /**
     * 分享次数为空
     */
    void showShareLimitNull();

    /**
     * 显示关闭分享
     */
    void showShareDisabled();

    /**
     * 开启分享
     */
    void enableShare();

    /**
     * 显示关闭分享确认对话框
     */
    void showCloseShareConfirm();

    /**
     * 显示分享码页面
     */
    void showShareCodePage();
}
