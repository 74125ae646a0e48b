package com.hikvision.park.adminlock.share.sharesetting;

/**
 * 分享设置页面
 *
 */
public interface ShareSettingPresenterContract {
}
