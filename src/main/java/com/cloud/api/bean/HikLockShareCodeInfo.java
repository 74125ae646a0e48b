/*
 * Reply body with a share code, its QR code string and the end date of its validity, all read-only
 * strings.
 */
package com.cloud.api.bean;

public class HikLockShareCodeInfo extends BaseBean {
    private String shareCode;
    private String qrCode;
    private String effectiveEndDate;

    public String getShareCode() {
        return shareCode;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getEffectiveEndDate() {
        return effectiveEndDate;
    }
}
