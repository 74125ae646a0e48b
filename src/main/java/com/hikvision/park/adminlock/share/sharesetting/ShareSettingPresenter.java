/*
 * Holds the share-setting logic for the fragment. loadShareState decides from the lock's own state
 * whether to show the disabled state directly or fetch or reuse the lock's configuration, and
 * handleConfigure maps that configuration to a view callback. saveShareConfig validates the input
 * when enabling, sends the configuration, and on success updates the shared lock object and the
 * view. It also chooses between the share-code page and a success toast.
 */
package com.hikvision.park.adminlock.share.sharesetting;

import android.text.TextUtils;

import com.cloud.api.bean.BaseBean;
import com.cloud.api.bean.HikLock;
import com.cloud.api.bean.HikLockConfigureInfo;
import com.hikvision.common.logging.PLog;
import com.hikvision.park.common.base.BasePresenter;

/**
 * 分享设置表示层
 */
public class ShareSettingPresenter extends BasePresenter<ShareSettingView>
        implements ShareSettingPresenterContract {

    /**
     * The same object the fragment holds, so setting its share state after a save changes what the
     * next loadShareState sees.
     */
    private HikLock hikLock;
    /**
     * Cached configuration reused by later loads. A successful save clears it, so the next load
     * fetches fresh values.
     */
    private HikLockConfigureInfo configureInfo;
    /**
     * Last known server state. saveShareConfig compares it with the requested state to detect a
     * switch from off to on.
     */
    private boolean shareEnabled = false;

    private void handleConfigure(HikLockConfigureInfo hikLockConfigureInfo) {
        // A missing state counts as disabled.
        if (hikLockConfigureInfo.getShareState() == null) {
            PLog.e("lock share state is null!");
            getView().showShareDisabled();
            shareEnabled = false;
            return;
        }
        // 分享状态：1 开启，2 关闭
        if (hikLockConfigureInfo.getShareState().intValue() == 1) {
            getView().showShareConfig(hikLockConfigureInfo);
            shareEnabled = true;
        } else {
            getView().showShareDisabled();
            shareEnabled = false;
        }
    }

    public void loadShareState(HikLock hikLock) {
        this.hikLock = hikLock;
        // A null or 2 on the lock itself shows the disabled state without a request. Any other
        // value goes on to the configuration check.
        if (hikLock.getShareState() == null || hikLock.getShareState().intValue() == 2) {
            getView().showShareDisabled();
            shareEnabled = false;
        } else {
            if (configureInfo != null) {
                handleConfigure(configureInfo);
            } else {
                request(apiService.getLockConfig(hikLock.getLockCode()), (HikLockConfigureInfo hikLockConfigureInfo) -> {
                    configureInfo = hikLockConfigureInfo;
                    handleConfigure(hikLockConfigureInfo);
                });
            }
        }
    }

    public void onShareToggle(boolean enabled) {
        if (enabled) {
            getView().enableShare();
        } else {
            getView().showCloseShareConfirm();
        }
    }


    public void saveShareConfig(boolean enable, String shareLimit, String endValidDate, String lockCode) {
        if (enable) {
            if (TextUtils.isEmpty(endValidDate)) {
                // 请选择结束日期
                getView().showEndValidDateNull();
                return;
            }
            if (TextUtils.isEmpty(shareLimit)) {
                // 请选择可分享次数
                getView().showShareLimitNull();
                return;
            }
        }
        // An empty limit is sent as null, which can only happen when disabling, because enabling
        // returns early on an empty limit. The state is sent as 1 for on and 2 for off.
        request(apiService.setLockShareConfiguration(lockCode,
                TextUtils.isEmpty(shareLimit) ? null : Integer.valueOf(Integer.parseInt(shareLimit)),
                Integer.valueOf(enable ? 1 : 2),
                endValidDate), (BaseBean b) -> {
            hikLock.setShareState(enable ? 1 : 2);
            configureInfo = null;
            HikLockConfigureInfo config = new HikLockConfigureInfo();
            // The limit is set only when one was chosen; it can be empty when disabling.
            if (!TextUtils.isEmpty(shareLimit)) {
                config.setShareLimit(Integer.valueOf(shareLimit));
            }
            config.setEndValidDate(endValidDate);
            getView().showShareConfigWithState(enable, config);
            // The share-code page opens only on a switch from off to on, for example false to
            // true. Saving while already on, or disabling, shows the success toast instead.
            if (shareEnabled != enable && enable) {
                getView().showShareCodePage();
            } else {
                getView().showSetShareSuccess();
            }
            shareEnabled = enable;
        });
    }
}
