/*
 * Holds the search screen's data and logic: the history list read from shared preferences, the
 * latest place suggestions from the Baidu suggestion search, and the city list from the server. It
 * pushes each of these to the view. The city used for suggestions starts as the located city and
 * changes through selectCity, which indexes the same city list the view shows. A chosen entry is
 * first saved to the history string, then either returned to the caller or opened as a parking
 * search, depending on the business type.
 */
package com.hikvision.park.search;

import android.text.TextUtils;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.cloud.api.bean.CityInfo;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.Cn2Spell;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.bean.DestinationInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchPresenter extends BasePresenter<SearchView> implements SearchPresenterContract,
        OnGetSuggestionResultListener {

    private List<DestinationInfo> historyList = new ArrayList<>();
    private List<DestinationInfo> suggestionList = new ArrayList<>();
    private List<CityInfo> cityInfos = new ArrayList<>();
    private String locateCity;
    private String currentCity;
    private int businessType;
    private SuggestionSearch suggestionSearch;
    /**
     * True until the first non-empty suggestion result, which sets up the view's list; later
     * results only ask the view to refresh.
     */
    private boolean firstSuggestion = true;
    private int maxHistorySize = 10;

    public SearchPresenter() {
        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(this);
    }

    @Override
    protected void attachView(SearchView view) {
        super.attachView(view);
        // The city label shows the current search city as soon as a view is attached.
        getView().showLocateCity(currentCity);
    }

    /**
     * 输入框内容输入时，根据输入内容来获取sug数据
     *
     * @param str 输入内容
     */
    public void requestSuggestions(String str) {
        if (TextUtils.isEmpty(currentCity)) {
            PLog.w("Set city is empty");
            return;
        }
        suggestionSearch.requestSuggestion((new SuggestionSearchOption())
                .keyword(str).city(currentCity));
    }

    /**
     * 设置业务类型
     *
     * @param businessType 业务类型
     */
    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public void setLocateCity(String city) {
        locateCity = city;
        currentCity = city; // 初始搜索城市为当前定位城市
    }

    /**
     * 清除搜索历史
     */
    public void clearSearchHistory() {
        SPUtils.remove(getContext(), "SEARCH_HISTORY");
        // Both the stored string and the in-memory list are cleared, so a later loadSearchHistory
        // reads nothing and does not return early.
        historyList.clear();
        getView().refreshHistoryList();
    }

    /**
     * 退出页面时记入history缓存
     *
     * @param info 搜索信息
     */
    private void saveToHistory(DestinationInfo info) {
        StringBuilder sb = new StringBuilder();
        boolean isContrast = false;
        // Entries are stored as name,address,longitude,latitude, joined by ';' with the newest
        // last, for example 'A;B;C;'.
        sb.append(info.getDestName()).append(",").append(info.getAddress())
                .append(",").append(info.getLongitude()).append(",").append(info.getLatitude());
        String history = (String) SPUtils.get(getContext(), "SEARCH_HISTORY", "");
        // split drops trailing empty strings, so 'A;B;' gives two entries. An empty store gives
        // one empty entry that matches nothing, and the stored string is then extended directly,
        // so no empty entry is written.
        String[] array = history.split(";");
        StringBuilder newHistoryBuilder = new StringBuilder();
        // 遍历当前list，判断历史记录中是否存有相同数据，有的话置于末尾
        for (int i = 0; i < array.length; i++) {
            // A repeat moves to the end: with 'A;B;C;' and B chosen, the others are rewritten and
            // B appended, giving 'A;C;B;'. If the repeat is already last, the string is left as it
            // was.
            if (array[i].equals(sb.toString())) {
                newHistoryBuilder.setLength(0);
                for (int j = 0; j < array.length; j++) {
                    if (j != i) {
                        newHistoryBuilder.append(array[j] + ";");
                        if (j == array.length - 1) {
                            newHistoryBuilder.append(array[i] + ";");
                            history = newHistoryBuilder.toString();
                        }
                    }
                }
                isContrast = true;
            }
        }
        if (!isContrast) {
            // Adding a new entry when ten are stored first drops the oldest, so 'E1;...;E10;'
            // becomes 'E2;...;E10;' plus the new one, keeping ten.
            if (array.length >= maxHistorySize) {
                newHistoryBuilder.setLength(0);
                for (int j = 0; j < array.length - 1; j++) {
                    newHistoryBuilder.append(array[j + 1] + ";");
                }
                history = newHistoryBuilder.toString();
            }
            history = new StringBuilder(history).append(sb.toString()).append(";").toString();
        }
        SPUtils.put(getContext(), "SEARCH_HISTORY", history);
    }

    /**
     * 加载搜索历史
     */
    public void loadSearchHistory() {
        // Loads only once per presenter; a list already in memory is kept as is.
        if (historyList.size() > 0) {
            PLog.i("Search history list has loaded");
            return;
        }
        String history = (String) SPUtils.get(getContext(), "SEARCH_HISTORY", "");
        if (TextUtils.isEmpty(history)) {
            PLog.i("Search history is empty");
            return;
        }
        String[] array = history.split(";");
        if (array.length > 0) {
            for (int i = 0; i < array.length; i++) {
                // Reads from the end so the newest entry comes first; entries with fewer than four
                // comma-separated fields are skipped.
                String[] str = array[array.length - 1 - i].split(",");
                if (str.length >= 4) {
                    DestinationInfo searchBean = new DestinationInfo();
                    searchBean.setDestName(str[0]);
                    searchBean.setAddress(str[1]);
                    searchBean.setLongitude(str[2]);
                    searchBean.setLatitude(str[3]);
                    historyList.add(searchBean);
                }
            }
            getView().showHistoryList(historyList);
        }
    }

    /**
     * 加载城市列表
     */
    public void loadCities() {
        if (cityInfos.size() > 0) {
            PLog.i("City list has loaded");
            return;
        }
        request(apiService.getCityPage(0), response -> {
            cityInfos.addAll(response.getList());
            if (cityInfos.size() > 0) {
                for (int i = 0; i < cityInfos.size(); i++) {
                    CityInfo info = cityInfos.get(i);
                    // 提取城市名拼音首字母，统一转化成大写
                    String str = Cn2Spell.getPinYinFirstLetter(info.getCityName()).toUpperCase();
                    info.setFirstLetter(str);
                    // The header id is the character code of the upper-case first letter, so 'B'
                    // gives 66 and all B cities share one sticky header.
                    info.setHeaderId((int) str.charAt(0));
                }
                // Sorting happens before the view items are built, and the items follow cityInfos
                // in order, so a row position from the view is a valid index into cityInfos for
                // selectCity.
                Collections.sort(cityInfos, new CityPinyinComparator());
            }
            List<CityListItem> listItems = new ArrayList<>();
            for (CityInfo cityInfo : cityInfos) {
                CityListItem item = new CityListItem();
                item.cityName.set(cityInfo.getCityName());
                item.firstLetter.set(cityInfo.getFirstLetter());
                item.headerId.set(cityInfo.getHeaderId());
                listItems.add(item);
            }
            getView().showCityList(listItems);
        });

    }

    /**
     * 根据城市索引设置当前选取城市，索引为-1时，表示取定位城市
     *
     * @param index 城市索引
     */
    public void selectCity(int index) {
        String newCity;
        if (index == -1) {
            // Choosing the city already in use returns before the label is updated.
            if (TextUtils.equals(currentCity, locateCity)) {
                return;
            }
            newCity = locateCity;
        } else {
            if (TextUtils.equals(currentCity, cityInfos.get(index).getCityName())) {
                return;
            }
            newCity = cityInfos.get(index).getCityName();
        }
        currentCity = newCity;
        getView().showLocateCity(currentCity);
    }

    /**
     * 点击搜索项
     *
     * @param type     0-表示搜索历史，1-表示sug
     * @param position 列表索引
     */
    public void onSearchItemClick(int type, int position) {
        List<DestinationInfo> destinationInfos = (type == 0) ? historyList : suggestionList; // 0-表示历史，1-表示sug
        // Saving happens before either exit, so the pick is in the history the next time the
        // screen opens.
        DestinationInfo destinationInfo = destinationInfos.get(position);
        saveToHistory(destinationInfo);
        // Business type 0 hands the destination back to the caller; any other value opens the
        // parking result screen.
        if (businessType == 0) {
            getView().returnResult(destinationInfo);
        } else {
            getView().openParkingResult(destinationInfo);
        }
    }

    /**
     * sug 搜索回调
     *
     * @param suggestionResult 结果
     */
    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
        // The callback can arrive after the view is gone, and is then dropped.
        if (getView() == null) {
            return;
        }
        if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
            return;
        }
        if (suggestionResult.getAllSuggestions().size() > 0) {
            // The list is cleared and refilled in place, never reassigned, so the list first
            // passed to showSuggestionList is the one refilled for each later refresh.
            suggestionList.clear();
            for (SuggestionResult.SuggestionInfo info : suggestionResult.getAllSuggestions()) {
                // Only suggestions that have coordinates and lie in the current search city are
                // kept; if none pass, an empty list is still shown or refreshed.
                if (info.pt != null && TextUtils.equals(info.city, currentCity)) {
                    DestinationInfo destinationInfo = new DestinationInfo();
                    destinationInfo.setDestName(info.key);
                    destinationInfo.setAddress(info.city + info.district);
                    destinationInfo.setLongitude(String.valueOf(info.pt.longitude));
                    destinationInfo.setLatitude(String.valueOf(info.pt.latitude));
                    suggestionList.add(destinationInfo);
                }
            }
            if (firstSuggestion) {
                firstSuggestion = false;
                getView().showSuggestionList(suggestionList);
            } else {
                getView().refreshSuggestionList();
            }
        } else {
            PLog.w("Not get any suggestion result");
        }
    }
}
