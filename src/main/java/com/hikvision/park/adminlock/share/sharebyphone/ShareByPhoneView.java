/*
 * Callback that ShareByPhonePresenter uses to tell ShareByPhoneFragment a beneficiary was added.
 */
package com.hikvision.park.adminlock.share.sharebyphone;

public interface ShareByPhoneView {
    void onAddSuccess();
}
