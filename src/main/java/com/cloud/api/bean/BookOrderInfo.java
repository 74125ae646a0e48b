/*
 * Read-only reply body for one booking order, holding ids and Integer states and the park name and
 * address. Latitude and longitude are kept as strings. It also carries the plate and its Integer
 * colour, the booked HikLock, start, end and server times as Longs, a cancel time limit and a
 * price. Every field is a reference type, so each reads null when the reply omits it.
 */
package com.cloud.api.bean;

public class BookOrderInfo extends OrderBean {
    private Integer orderId;
    private Integer orderState;
    private Integer parkState;
    private Long parkId;
    private String parkingName;
    private String parkingAddr;
    private String latitude;
    private String longitude;
    private String plateNo;
    private Integer plateColor;
    private HikLock lock;
    /**
     * The Long times read null when absent, so unboxing one in arithmetic without a check throws a
     * NullPointerException.
     */
    private Long startTime;
    private Long endTime;
    private Long currSystemTime;
    private Integer cancelTimeLimit;
    private Integer price;

    public Integer getOrderId() {
        return orderId;
    }

    public Integer getOrderState() {
        return orderState;
    }

    public Integer getParkState() {
        return parkState;
    }

    public Long getParkId() {
        return parkId;
    }

    public String getParkingName() {
        return parkingName;
    }

    public String getParkingAddr() {
        return parkingAddr;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public Integer getPlateColor() {
        return plateColor;
    }

    public HikLock getLock() {
        return lock;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public Long getCurrSystemTime() {
        return currSystemTime;
    }

    public Integer getCancelTimeLimit() {
        return cancelTimeLimit;
    }

    public Integer getPrice() {
        return price;
    }
}
