package com.hikvision.park.search;

import androidx.databinding.ObservableField;

/**
 * One row of the city list: the fields the row and sticky-header bindings read.
 */
public class CityListItem {

    public final ObservableField<String> cityName = new ObservableField<>();
    /**
     * Upper-case pinyin initials of the city name.
     */
    public final ObservableField<String> firstLetter = new ObservableField<>();
    /**
     * Char code of the first initial; rows with the same id share one sticky header.
     */
    public final ObservableField<Integer> headerId = new ObservableField<>();
}
