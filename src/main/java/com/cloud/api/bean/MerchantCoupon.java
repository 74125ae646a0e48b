/*
 * Read-only reply body for one merchant coupon batch, holding an Integer batch id and a Long park
 * id. It also has names, an Integer price, quantities, and period, validity, scope and stats text,
 * plus a QR code with an Integer validity. The quantities arrive as separate total, used,
 * remaining, daily rest and purchasable counts, and this class keeps them as sent without
 * computing one from another.
 */
package com.cloud.api.bean;

public class MerchantCoupon extends BaseBean {
    private Integer batchId;
    /**
     * A Long, matching parkId in HikLock and BookOrderInfo.
     */
    private Long parkId;
    private String couponName;
    private String typeName;
    private Integer price;
    private Integer totalQty;
    private Integer usedQty;
    private Integer remainingQty;
    private Integer dailyRestQty;
    private Integer purchaseableQty;
    private String issuePeriod;
    private String couponUseValidity;
    private String parkingScope;
    private String issueStats;
    private String qrCode;
    /**
     * Boxed Integer whose unit the code does not state; null when absent.
     */
    private Integer qrValidity;

    public Integer getBatchId() {
        return batchId;
    }

    public Long getParkId() {
        return parkId;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getTypeName() {
        return typeName;
    }

    public Integer getPrice() {
        return price;
    }

    public Integer getTotalQty() {
        return totalQty;
    }

    public Integer getUsedQty() {
        return usedQty;
    }

    public Integer getRemainingQty() {
        return remainingQty;
    }

    public Integer getDailyRestQty() {
        return dailyRestQty;
    }

    public Integer getPurchaseableQty() {
        return purchaseableQty;
    }

    public String getIssuePeriod() {
        return issuePeriod;
    }

    public String getCouponUseValidity() {
        return couponUseValidity;
    }

    public String getParkingScope() {
        return parkingScope;
    }

    public String getIssueStats() {
        return issueStats;
    }

    public String getQrCode() {
        return qrCode;
    }

    public Integer getQrValidity() {
        return qrValidity;
    }
}
