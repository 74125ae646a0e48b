/*
 * One floor of a parking lot, with its name, picture URL and berths. check is a local selection
 * flag that starts false and changes only through setCheck.
 */
package com.cloud.api.bean;

import java.util.List;

public class ParkingFloorInfo extends BaseBean {
    private Integer floorId;
    private String floorName;
    private String floorPicURL;
    private List<Berth> berths;
    private boolean check;

    public Integer getFloorId() {
        return floorId;
    }

    public String getFloorName() {
        return floorName;
    }

    public String getFloorPicURL() {
        return floorPicURL;
    }

    public List<Berth> getBerths() {
        return berths;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
