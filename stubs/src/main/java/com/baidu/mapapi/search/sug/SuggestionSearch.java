/*
 * Stand-in for the Baidu search SDK's SuggestionSearch (a remote service no registry serves): a
 * request answers on the main thread with the known places (see search.core.Place) of the
 * requested city whose name holds the keyword.
 */
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Place;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public void requestSuggestion(SuggestionSearchOption option) {
        final List<SuggestionResult.SuggestionInfo> found = new ArrayList<>();
        String keyword = option.keyword == null ? "" : option.keyword.trim().toLowerCase();
        for (Place place : Place.all()) {
            if ((option.city == null || option.city.equals(place.city))
                    && !keyword.isEmpty() && place.name.toLowerCase().contains(keyword)) {
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                info.key = place.name;
                info.city = place.city;
                info.district = place.district;
                info.pt = place.location;
                found.add(info);
            }
        }
        handler.post(() -> {
            if (listener != null) {
                listener.onGetSuggestionResult(new SuggestionResult(found));
            }
        });
    }
}
