/*
 * Two no-argument methods, one for each outcome, so an implementation handles both.
 */
package com.hikvision.park.common.permission;

/**
 * 权限申请结果回调
 */
public interface PermissionCallback {

    void onGranted();

    void onDenied();
}
