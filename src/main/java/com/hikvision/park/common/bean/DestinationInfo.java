/*
 * Serializable plain holder for a destination's name, address, latitude and longitude, with one
 * setter and one getter per field and no checks or conversion anywhere.
 */
package com.hikvision.park.common.bean;

import java.io.Serializable;

/**
 * Coordinates are kept as strings and returned exactly as set, so null stays null, unlike
 * BasicUserInfo.
 */
public class DestinationInfo implements Serializable {
    private String address;
    private String destName;
    /**
     * Latitude and longitude are set and read separately; nothing here keeps the pair consistent
     * or checks that the text parses as a number.
     */
    private String latitude;
    private String longitude;

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setDestName(String destName) {
        this.destName = destName;
    }

    public String getDestName() {
        return destName;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLongitude() {
        return longitude;
    }

}
