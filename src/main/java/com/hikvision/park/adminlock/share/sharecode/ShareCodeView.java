/*
 * Callbacks that ShareCodePresenter uses to hand a share code, or its failure, to the screen.
 */
package com.hikvision.park.adminlock.share.sharecode;

import com.cloud.api.bean.HikLockShareCodeInfo;

public interface ShareCodeView {

    void showShareCode(HikLockShareCodeInfo shareCodeInfo);

    void showShareCodeError();
}
