/*
 * Presenter behind LockDetailFragment. loadLockDetail fetches a lock by code, caches it, and tells
 * the view to render it as owner (role 1) or beneficiary (role 2). navigateByShareState sends the
 * view to the share homepage or to share settings depending on the lock's share state. deleteLock
 * sends the delete request and reports success to the view.
 */
package com.hikvision.park.adminlock.detail;

import com.cloud.api.bean.HikLock;
import com.hikvision.common.logging.PLog;
import com.hikvision.park.common.base.BasePresenter;

public class LockDetailPresenter extends BasePresenter<LockDetailView> implements
        LockDetailPresenterType {

    /**
     * Last lock fetched; it is reused by loadLockDetail only when its role type is 2.
     */
    private HikLock lock;

    /**
     * 导航到不同的状态中
     */
    public void navigateByShareState(HikLock lock) {

        // A null share state is only logged, so a click does nothing; share states other than 1
        // and 2 are also ignored.
        if (null == lock.getShareState()) {
            PLog.e(" lock share state is null!");
            return;
        }
        if (lock.getShareState() == 1) {
            getView().navigateToShareHomepage(lock);
        } else if (lock.getShareState() == 2) {
            getView().navigateToShareSetting(lock);
        }
    }


    /**
     * 删除车锁
     */
    public void deleteLock(String lockCode) {
        request(apiService.deleteLock(lockCode), bean -> getView().onDeleteLockSuccess());
    }


    /**
     * owner是主人还是受益人
     */
    public void loadLockDetail(String lockCode) {
        // A cached role 2 lock is shown again without a request. In every other case (no cache,
        // null role, role 1) the lock is fetched again, so owner edits made elsewhere appear.
        if (lock != null && lock.getRoleType() != null && lock.getRoleType() == 2) {
            if (null == lock.getRoleType()) {
                PLog.e(" lock type is null!");
                return;
            }
            if (lock.getRoleType() == 1) {
                getView().showOwnerLock(lock);
            } else if (lock.getRoleType() == 2) {
                getView().showBeneficiaryLock(lock);
            }
            return;
        }

        // The result is cached before dispatch. A null role only logs, and roles other than 1 or 2
        // leave both layouts untouched.
        request(apiService.getHikLock(lockCode), lockDetail -> {
            this.lock = lockDetail;
            if (null == lockDetail.getRoleType()) {
                PLog.e(" lock type is null!");
                return;
            }
            if (lockDetail.getRoleType() == 1) {
                getView().showOwnerLock(lockDetail);
            } else if (lockDetail.getRoleType() == 2) {
                getView().showBeneficiaryLock(lockDetail);
            }
        });
    }

}
