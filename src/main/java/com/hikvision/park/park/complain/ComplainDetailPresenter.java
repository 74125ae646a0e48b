/*
 * Loads one bill complaint for the detail screen and supplies the customer service number. The
 * number is cached after a successful lookup, so later requests open the call dialog without
 * another server call.
 */
package com.hikvision.park.park.complain;

import android.text.TextUtils;

import com.cloud.api.bean.BillComplainInfo;
import com.hikvision.park.common.base.BasePresenter;

public class ComplainDetailPresenter extends BasePresenter<ComplainDetailView>
        implements ComplainDetailPresenterContract {

    /**
     * Stays null or empty until the server returns a non-empty number, so an empty reply is
     * requested again next time.
     */
    private String servicePhone;

    public void loadComplainDetail(String uniqueId, Long parkId) {
        request(
                apiService.getBillComplain(uniqueId, parkId),
                this::loadCallBack
        );
    }

    private void loadCallBack(BillComplainInfo billComplainInfo) {
        // Status 0 counts as no complaint content and shows a toast instead of the details.
        if (billComplainInfo.getComplainStatus() != 0) {
            getView().showComplainInfo(billComplainInfo);
        } else {
            getView().showComplainContentNull();
        }
    }

    public void loadServicePhone() {
        if (!TextUtils.isEmpty(servicePhone)) {
            getView().showCallDialog(servicePhone);
            return;
        }
        request(
                apiService.getCustomerService(),
                result -> {
                    servicePhone = result.getPhone();
                    // A missing number tells the user it is not configured rather than opening an
                    // empty dialog.
                    if (!TextUtils.isEmpty(servicePhone)) {
                        getView().showCallDialog(servicePhone);
                    } else {
                        getView().showServicePhoneNotConfigured();
                    }
                }
        );
    }
}
