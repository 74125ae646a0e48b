/*
 * Routes a lock to the owner or beneficiary display by its role type and sends the add request.
 * The fragment must set businessType before the add request returns, because the success callback
 * reads it to choose the follow-up.
 */
package com.hikvision.park.adminlock.add;

import com.cloud.api.bean.HikLock;
import com.hikvision.common.logging.PLog;
import com.hikvision.park.common.base.BasePresenter;

public class ConfirmAddLockPresenter extends BasePresenter<ConfirmAddLockView>
        implements ConfirmAddLockPresenterContract {


    private int businessType;

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public void dispatchLock(HikLock lock) {
        // A null role is only logged, and roles other than 1 or 2 are ignored, so the view stays
        // hidden in both cases.
        if(lock.getRoleType()==null){
            PLog.e(" lock type is null!");
        }else if (lock.getRoleType() == 1) {//责任人
            getView().showOwnerLock(lock);
        } else if (lock.getRoleType() == 2) {//被授权人
            getView().showBeneficiaryLock(lock);
        }
    }

    @Override
    protected void attachView(ConfirmAddLockView view) {
        super.attachView(view);
    }


    public void addLock(String lockCode, Integer roleType,String address, String alias) {
        request(apiService.addLock(lockCode,roleType,address,alias), bean -> {
            // Example: role 1 with business type 1 prompts to open sharing; role 2, or type -1
            // from missing arguments, shows a plain success message.
            if(roleType==1&&businessType==1) {

                getView().showShareConfirm();//责任人,添加锁成功后开启共享
            }else {
                getView().showSuccess();//否则直接提示添加成功
            }
        });

    }
}
