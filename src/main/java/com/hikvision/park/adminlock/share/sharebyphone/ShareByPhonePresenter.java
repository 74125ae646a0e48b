/*
 * Sends the phone number and lock code through apiService.addLockBeneficiaryByPhone and calls the view's
 * onAddSuccess from the request callback.
 */
package com.hikvision.park.adminlock.share.sharebyphone;

import com.hikvision.park.common.base.BasePresenter;

public class ShareByPhonePresenter extends BasePresenter<ShareByPhoneView> implements ShareByPhoneMarker{

    public void addBeneficiary(String phone, String lockCode){
        request(apiService.addLockBeneficiaryByPhone(phone, lockCode), bean -> getView().onAddSuccess());
    }
}
