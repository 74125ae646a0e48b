/*
 * Stand-in for the Baidu search SDK's GeoCoder (a remote service no registry serves): a reverse
 * geocode answers on the main thread with the address of the known place nearest to the position
 * (see search.core.Place).
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Place;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        Place place = Place.nearest(option.location);
        final ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
        detail.city = place.city;
        detail.district = place.district;
        detail.street = place.street;
        detail.streetNumber = "";
        handler.post(() -> {
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(detail));
            }
        });
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
