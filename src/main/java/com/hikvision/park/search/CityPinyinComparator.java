package com.hikvision.park.search;

import com.cloud.api.bean.CityInfo;

import java.util.Comparator;

/**
 * Orders cities by the pinyin initial stored in firstLetter, so cities sharing a letter sit
 * together under one header.
 */
public class CityPinyinComparator implements Comparator<CityInfo> {

    @Override
    public int compare(CityInfo o1, CityInfo o2) {
        return o1.getFirstLetter().compareTo(o2.getFirstLetter());
    }
}
