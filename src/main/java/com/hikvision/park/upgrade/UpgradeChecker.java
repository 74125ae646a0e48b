/*
 * Builds a lazy Single that asks the HiVersion service for the latest release and turns the answer
 * into an AppUpdateInfo. The installed version name and version code are read, and the
 * distribution-platform delegate is set on the shared HiVersion instance, as soon as checkUpgrade
 * is called. The lookup and comparison run only when the Single is subscribed to, on whatever
 * scheduler the caller picks. The result always arrives through onSuccess, with needUpdate left
 * false unless an upgrade is needed and the latest-version details exist.
 */
package com.hikvision.park.upgrade;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.pm.PackageInfoCompat;

import com.cloud.api.bean.AppUpdateInfo;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.AppUtils;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

import hik.common.hi.core.function.version.HiVersion;
import hik.common.hi.core.function.version.distribution.DistributionXmlAppInfo;
import hik.common.hi.core.function.version.distribution.HiMobileDistributionPlatformDelegate;

/**
 * 升级检查工具，通过后台API获取应用的最新版本信息并比较
 */
public class UpgradeChecker {

    public static Single<AppUpdateInfo> checkUpgrade(Context context) {
        final String currentVersion = AppUtils.getVersionName(context);
        // minVersionCode is a version code, so it is compared with the installed version code.
        long code = 0;
        // If the package lookup fails, the code stays 0, so currentCode becomes "0".
        try {
            code = PackageInfoCompat.getLongVersionCode(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            PLog.e(e);
        }
        final String currentCode = String.valueOf(code);

        final HiVersion hiVersion = HiVersion.getInstance();
        hiVersion.setVersionDelegate(new HiMobileDistributionPlatformDelegate());

        // Single.create passes an exception thrown inside this lambda, for example by
        // getLatestVersion, to the subscriber's onError.
        return Single.create((SingleOnSubscribe<AppUpdateInfo>) emitter -> {
            String latestVersion = hiVersion.getLatestVersion();
            // 比较版本号，如果不需要更新，那么返回的info中needUpdate字段为false
            boolean isNeedUpgrade = hiVersion.isNeedUpgrade(currentVersion, latestVersion);
            PLog.d("latest version : " + latestVersion
                    + ", current version : " + currentVersion
                    + ",is need upgrade: " + isNeedUpgrade);
            AppUpdateInfo info = new AppUpdateInfo();
            // Defaulting to false means a null appInfo still produces a no-update result rather
            // than a half-filled one.
            info.setNeedUpdate(false);
            if (isNeedUpgrade) {
                DistributionXmlAppInfo appInfo = hiVersion.getLatestVersionInfo();
                if (null != appInfo) {
                    info.setNeedUpdate(true); // 有新版本
                    info.setApkMd5(appInfo.plugfileMD5); // 包MD5
                    info.setApkName(appInfo.displayName); // 包名称
                    info.setDownloadUrl(appInfo.address);// 下载地址
                    info.setUpdateLog(appInfo.updateInfo); // 升级说明
                    // The update is forced (1) only when minVersionCode is non-empty and the same
                    // comparison used for names reports that the installed code needs to be
                    // upgraded to minVersionCode; otherwise it is 0.
                    info.setIsForce(!TextUtils.isEmpty(appInfo.minVersionCode)
                            && hiVersion.isNeedUpgrade(currentCode, appInfo.minVersionCode) ? 1 : 0); // 是否强制升级
                    info.setVersionCode(String.valueOf(appInfo.versionCode)); // 版本号
                    info.setVersionName(appInfo.versionName); // 版本名
                }
            }
            emitter.onSuccess(info);
        });
    }
}
