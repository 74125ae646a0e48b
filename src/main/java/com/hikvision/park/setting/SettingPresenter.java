/*
 * Carries out the settings actions. checkUpdate runs UpgradeChecker on an io thread and returns
 * the result on the main thread, then shows either the update dialog or the up-to-date toast. Any
 * error leads to showVersionCheckFail. logout clears the session through sessionHelper and then
 * tells the view.
 */
package com.hikvision.park.setting;

import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.upgrade.UpgradeChecker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import hik.common.hi.core.function.version.HiVersion;
import hik.common.hi.core.function.version.distribution.HiMobileDistributionPlatformDelegate;

/**
 * 设置界面presenter
 **/
public class SettingPresenter extends BasePresenter<SettingView> implements SettingPresenterContract{

    private final HiVersion hiVersion;

    /**
     * Each new presenter installs a distribution-platform delegate on the shared HiVersion
     * instance.
     */
    SettingPresenter() {
        hiVersion = HiVersion.getInstance();
        hiVersion.setVersionDelegate(new HiMobileDistributionPlatformDelegate());
    }

    public void checkUpdate() {
        // The result is observed on the main thread because every view callback here shows a toast
        // or a dialog.
        requestWithError(UpgradeChecker.checkUpgrade(getContext()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), appUpdateInfo -> {
            if (appUpdateInfo.isNeedUpdate()) {
                getView().showAppUpdate(appUpdateInfo);
            } else {
                getView().showLatestVersion();
            }
        }, e -> getView().showVersionCheckFail());
    }

    public void logout() {
        sessionHelper.logout();
        getView().showLogoutSuccess();
    }
    
}
