/*
 * Callbacks through which SearchPresenter drives the search screen: showing or refreshing history,
 * suggestions and cities, updating the city label, and leaving with a destination.
 */
package com.hikvision.park.search;

import com.hikvision.park.common.bean.DestinationInfo;

import java.util.List;

interface SearchView {

    void showHistoryList(List<DestinationInfo> historyList);

    void showSuggestionList(List<DestinationInfo> suggestionList);

    void refreshSuggestionList();

    void returnResult(DestinationInfo info);

    void openParkingResult(DestinationInfo destinationInfo);

    void showLocateCity(String cityName);

    void showCityList(List<CityListItem> cityList);

    void refreshHistoryList();

}
