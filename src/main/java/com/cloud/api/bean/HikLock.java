/*
 * Lock record holding identifiers and key data as strings, an Integer type, role, share state and
 * business type, an owner, a validity end date, and the park and berth the lock belongs to. Code,
 * mac, key, owner, role, end date and business type are read-only. Type, alias, address, share
 * state, park id, park name, park address and berth number have setters, so those eight can be
 * rewritten on this object after receipt.
 */
package com.cloud.api.bean;

public class HikLock extends BaseBean {
    private String lockCode;
    private Integer lockType;
    private String lockMac;
    /**
     * Held as a plain String and returned as is; since BaseBean is Serializable and this field is
     * not transient, it is included whenever the object is serialized.
     */
    private String lockKey;
    private String lockAlias;
    private String lockAddr;
    private String ownerName;
    private Integer roleType;
    private Integer shareState;
    /**
     * The end of validity is kept as a string and never parsed here.
     */
    private String endValidDate;
    private Integer busiType;
    /**
     * A Long, unlike the Integer ids in most other beans; null when absent.
     */
    private Long parkId;
    private String parkingName;
    private String parkingAddr;
    private String berthNo;

    public String getLockCode() {
        return lockCode;
    }

    public Integer getLockType() {
        return lockType;
    }

    public void setLockType(Integer lockType) {
        this.lockType = lockType;
    }

    public String getLockMac() {
        return lockMac;
    }

    public String getLockKey() {
        return lockKey;
    }

    public String getLockAlias() {
        return lockAlias;
    }

    public void setLockAlias(String lockAlias) {
        this.lockAlias = lockAlias;
    }

    public String getLockAddr() {
        return lockAddr;
    }

    public void setLockAddr(String lockAddr) {
        this.lockAddr = lockAddr;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public Integer getRoleType() {
        return roleType;
    }

    public Integer getShareState() {
        return shareState;
    }

    public void setShareState(Integer shareState) {
        this.shareState = shareState;
    }

    public String getEndValidDate() {
        return endValidDate;
    }

    public Integer getBusiType() {
        return busiType;
    }

    public Long getParkId() {
        return parkId;
    }

    public void setParkId(Long parkId) {
        this.parkId = parkId;
    }

    public String getParkingName() {
        return parkingName;
    }

    public void setParkingName(String parkingName) {
        this.parkingName = parkingName;
    }

    public String getParkingAddr() {
        return parkingAddr;
    }

    public void setParkingAddr(String parkingAddr) {
        this.parkingAddr = parkingAddr;
    }

    public String getBerthNo() {
        return berthNo;
    }

    public void setBerthNo(String berthNo) {
        this.berthNo = berthNo;
    }
}
