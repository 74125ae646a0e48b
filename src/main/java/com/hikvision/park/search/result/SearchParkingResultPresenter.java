/*
 * Sends a nearby-parking search for a destination's latitude and longitude, filtered by the query
 * that ParkingQueryBuilder builds from the business type. request() runs the call, and the
 * response's list is handed to the view's showParkingList.
 */
package com.hikvision.park.search.result;

import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.bean.DestinationInfo;
import com.hikvision.park.common.util.ParkingQueryBuilder;

public class SearchParkingResultPresenter extends BasePresenter<SearchParkingResultView> implements SearchParkingResultPresenterContract {

    @Override
    protected void attachView(SearchParkingResultView view) {
        super.attachView(view);
    }

    /**
     * destinationInfo is read directly, so callers must pass a non-null destination.
     */
    public void loadParkingList(DestinationInfo destinationInfo, Integer businessType) {
        request(apiService.mapNearbySearchPro(destinationInfo.getLatitude(), destinationInfo.getLongitude(), 0, ParkingQueryBuilder.buildFilterQuery(businessType), 0, 0), apiResponse -> getView().showParkingList(apiResponse.getList()));
    }
}
