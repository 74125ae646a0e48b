/*
 * ParkingInfo extended with an Integer collection id and a primitive delete flag that reads false
 * when absent.
 */
package com.cloud.api.bean;

public class Collection extends ParkingInfo {
    private Integer collectionId;
    private boolean delete;

    public Integer getCollectionId() {
        return collectionId;
    }

    public boolean isDelete() {
        return delete;
    }
}
