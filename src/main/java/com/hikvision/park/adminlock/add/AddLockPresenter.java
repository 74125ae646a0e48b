/*
 * Presenter for manual lock entry: queryLock requests the lock info for a code and hands the
 * returned lock to the view's showLock.
 */
package com.hikvision.park.adminlock.add;

import com.hikvision.park.common.base.BasePresenter;

public class AddLockPresenter extends BasePresenter<AddLockView>
        implements AddLockPresenterContract {

    @Override
    protected void attachView(AddLockView view) {
        super.attachView(view);
    }

    public void queryLock(String code) {
        request(apiService.getLockInfoByCode(code), lock -> {
           getView().showLock(lock);
        });

    }
}
