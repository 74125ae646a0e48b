/*
 * City entry whose firstLetter and headerId can be set after receipt; headerId is a primitive int,
 * so it reads 0 until set, while cityName is read-only.
 */
package com.cloud.api.bean;

public class CityInfo extends BaseBean {
    private String cityName;
    private String firstLetter;
    private int headerId;

    public String getCityName() {
        return cityName;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public int getHeaderId() {
        return headerId;
    }

    public void setHeaderId(int headerId) {
        this.headerId = headerId;
    }
}
