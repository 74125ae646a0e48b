/*
 * Callbacks SearchParkingPresenter uses to hide or fill search results, show the selected city and
 * supply the city list.
 */
package com.hikvision.park.parkingregist.locate.searchparking;

import com.cloud.api.bean.ParkingInfo;
import com.hikvision.park.search.CityListItem;

import java.util.List;

interface SearchParkingView {

    void hideParkingList();
    void showSearchResult(final List<ParkingInfo> parkingList, String keyword);
    void showLocateCity(String city);
    void showCityList(List<CityListItem> cityList);
}
