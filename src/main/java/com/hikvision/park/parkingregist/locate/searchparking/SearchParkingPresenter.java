/*
 * Holds the located and selected city, runs debounced keyword searches in the selected city, and
 * loads the city list once. Searches are posted to a Handler 500 ms later, so results reach the
 * view after typing pauses. Each result carries its keyword so the view can match it. loadCityList
 * fills cities, which selectCity later indexes by list position.
 */
package com.hikvision.park.parkingregist.locate.searchparking;

import android.os.Handler;
import android.text.TextUtils;

import com.cloud.api.bean.CityInfo;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.Cn2Spell;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.search.CityListItem;

import java.util.ArrayList;
import java.util.List;

public class SearchParkingPresenter extends BasePresenter<SearchParkingView>
        implements SearchParkingPresenterContract {

    /**
     * Filled once by loadCityList in the same order as the CityListItem list given to the view, so
     * a clicked position maps to the same city.
     */
    private List<CityInfo> cities = new ArrayList<>();

    private String locatedCity;
    private String selectedCity;
    private long lastSearchTime = 0;
    private final Handler handler = new Handler();


    /**
     * Returns before touching the view when the chosen city is already selected. For example,
     * selecting index 4 twice updates the label only the first time.
     */
    public void selectCity(int position) {
        if (position == -1) {
            if (TextUtils.equals(selectedCity, locatedCity)) {
                return;
            }
            selectedCity = locatedCity;
        } else {
            CityInfo cityInfo = cities.get(position);
            if (TextUtils.equals(selectedCity, cityInfo.getCityName())) {
                return;
            }
            selectedCity = cities.get(position).getCityName();
        }

        getView().showLocateCity(selectedCity);
    }

    @Override
    protected void attachView(SearchParkingView view) {
        super.attachView(view);
        // Shows the selected city in the label as soon as a view attaches.
        getView().showLocateCity(selectedCity);
    }

    public void setLocatedCity(String locatedCity) {
        this.locatedCity = locatedCity;
        selectedCity = locatedCity;
    }

    public void searchParking(final String keyword, final String types) {
        if (TextUtils.isEmpty(keyword)) {
            getView().hideParkingList();
            return;
        }
        // debounce: a search within 500 ms cancels the pending one
        long nowTime = System.currentTimeMillis();
        // For example, with edits at 0 ms and 300 ms, the second edit removes the first pending
        // search and schedules one for 800 ms. Edits 600 ms apart both run.
        if (nowTime - lastSearchTime < 500) {
            handler.removeCallbacksAndMessages(null);
        }
        lastSearchTime = nowTime;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                request(apiService.searchParkingListByKeyword(
                        selectedCity, keyword, types, 10, 1),
                        r -> getView().showSearchResult(r.getList(), keyword));
            }
        }, 500);

    }

    public void loadCityList() {
        if (cities.size() > 0) {
            PLog.i("City list has loaded");
            return;
        }
        // headerId is the first character of the upper-cased pinyin key, so cities whose key
        // starts with the same letter share one sticky header.
        request(apiService.getCityPage(0), r -> {
            cities.addAll(r.getList());
            if (cities.size() > 0) {
                for (CityInfo item : cities) {
                    String key = Cn2Spell.getPinYinFirstLetter(item.getCityName());
                    item.setFirstLetter(key.toUpperCase());
                    item.setHeaderId(key.toUpperCase().charAt(0));
                }
            }
            List<CityListItem> cityList = new ArrayList<>();
            for (CityInfo info : cities) {
                CityListItem item = new CityListItem();
                item.cityName.set(info.getCityName());
                item.firstLetter.set(info.getFirstLetter());
                item.headerId.set(info.getHeaderId());
                cityList.add(item);
            }
            getView().showCityList(cityList);
        });
    }
}
