/*
 * Requests the suitable parkings for a park id and business type through apiService and passes the
 * response's list unchanged to the attached view.
 */
package com.hikvision.park.bag.suitableparkings;

import com.hikvision.park.common.base.BasePresenter;

public class SuitableParkingListPresenter extends BasePresenter<SuitableParkingListView>
        implements SuitableParkingMarker {

    public void loadParkingList(long parkId, int busiType) {
        request(apiService.getAssociatedParkingList(parkId, busiType), response -> {
            getView().showParkingList(response.getList());
        });
    }

}
