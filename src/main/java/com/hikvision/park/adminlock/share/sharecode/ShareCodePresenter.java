/*
 * Fetches a lock's share code through the API, sending the reset flag as 1 or 0. It routes a
 * usable result to showShareCode, and a null or code-less result to showShareCodeError.
 */
package com.hikvision.park.adminlock.share.sharecode;

import android.text.TextUtils;

import com.hikvision.park.common.base.BasePresenter;

public class ShareCodePresenter extends BasePresenter<ShareCodeView> implements ShareCodeMarker {

    public void requestShareCode(String lockCode, boolean isReset) {
        request(apiService.getShareCode(lockCode, isReset ? 1 : 0), shareCode -> {
            if (null != shareCode && !TextUtils.isEmpty(shareCode.getShareCode())) {
                getView().showShareCode(shareCode);
            } else {
                getView().showShareCodeError();
            }

        });
    }
}
