/*
 * Checks whether a bill can be complained about and submits the complaint. init stores uniqueId
 * and parkId and starts the check; submitComplain reuses those stored identifiers.
 */
package com.hikvision.park.park.complain;

import com.hikvision.park.common.base.BasePresenter;

public class ComplainSubmitPresenter extends BasePresenter<ComplainSubmitView>
        implements ComplainSubmitPresenterContract {

    private String uniqueId;
    private Long parkId;

    private void loadComplainInfo() {
        request(
                apiService.getComplainInfo(uniqueId, parkId),
                result -> {
                    if (result.canBeComplain()) {
                        getView().showComplainable(result);
                    } else {
                        getView().showNotComplainable();
                    }
                }
        );
    }

    /**
     * Must follow init, since uniqueId and parkId are set only there; reason is passed last to the
     * API call.
     */
    public void submitComplain(int billId, String reason, String startTime, String endTime) {
        request(
                apiService.submitBillComplain(uniqueId, parkId, billId, startTime, endTime, reason),
                result -> getView().onComplainSubmitted()
        );
    }

    /**
     * Saves the identifiers before loading, so the check and later submissions address the same
     * bill.
     */
    public void init(String uniqueId, Long parkId) {
        this.uniqueId = uniqueId;
        this.parkId = parkId;
        loadComplainInfo();
    }
}
