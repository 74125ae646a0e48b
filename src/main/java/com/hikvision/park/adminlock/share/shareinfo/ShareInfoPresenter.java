/*
 * Loads a lock's share info and deletes sharers through the API. loadShareInfo remembers the lock
 * code it was last given. After a delete succeeds, that stored code drives the reload, so the list
 * refreshes through showShareInfo. The title is shown only when the list is non-null and has
 * entries.
 */
package com.hikvision.park.adminlock.share.shareinfo;

import com.hikvision.park.common.base.BasePresenter;

public class ShareInfoPresenter extends BasePresenter<ShareInfoView> implements ShareInfoMarker {

    private String lockCode;

    public void loadShareInfo(String lockCode) {
        this.lockCode = lockCode;
        request(apiService.getBeneficiaryShare(lockCode), shareInfo -> {
            getView().showShareInfo(shareInfo);
            getView().setTitleLayoutVisible(shareInfo.getList()!=null&&shareInfo.getList().size() > 0);
        });
    }

    public void deleteBeneficiary(String lockCode, Integer id) {
        request(apiService.deleteLockBeneficiary(lockCode, id), result -> {
            getView().showDeleteSuccess();
            loadShareInfo(this.lockCode);
        });
    }
}
