/*
 * Callbacks that ShareInfoPresenter uses to show share info, confirm a deletion and toggle the
 * list title.
 */
package com.hikvision.park.adminlock.share.shareinfo;

import com.cloud.api.bean.HikLockBeneficiaryShareInfo;

public interface ShareInfoView {
    void showShareInfo(HikLockBeneficiaryShareInfo shareInfo);

    void showDeleteSuccess();

    void setTitleLayoutVisible(boolean visible);
}
