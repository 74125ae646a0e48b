/*
 * Callbacks SettingPresenter uses to report version-check and logout outcomes to the fragment.
 */
package com.hikvision.park.setting;

import com.cloud.api.bean.AppUpdateInfo;

interface SettingView {

    void showLatestVersion();

    void showVersionCheckFail();

    void showAppUpdate(AppUpdateInfo appUpdateInfo);

    void showLogoutSuccess();

}
