/*
 * Observable city record for data binding; @Bindable getters expose name, code and first letter to
 * layouts, which gives each a generated BR id.
 */
package com.hikvision.park.common.bean;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

public class OfflineMapInfo extends BaseObservable {

    private String cityName;

    private String cityCode;

    private String firstLetter;

    @Bindable
    public String getCityName() {
        return cityName;
    }

    @Bindable
    public String getCityCode() {
        return cityCode;
    }

    @Bindable
    public String getFirstLetter() {
        return firstLetter;
    }

}
