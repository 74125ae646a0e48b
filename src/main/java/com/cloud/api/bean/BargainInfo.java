/*
 * Read-only reply body for one bargain entry: an Integer id, month and day-time strings, a name,
 * and two Integer amounts, bargainAmount and balanceAmount. Every field is boxed or a reference,
 * so each getter returns null when the field was never set.
 */
package com.cloud.api.bean;

public class BargainInfo extends BaseBean {
    private Integer bargainId;
    private String bargainMonth;
    private String bargainDayTime;
    private String bargainName;
    private Integer bargainAmount;
    private Integer balanceAmount;

    public Integer getBargainId() {
        return bargainId;
    }

    public String getBargainMonth() {
        return bargainMonth;
    }

    public String getBargainDayTime() {
        return bargainDayTime;
    }

    public String getBargainName() {
        return bargainName;
    }

    public Integer getBargainAmount() {
        return bargainAmount;
    }

    public Integer getBalanceAmount() {
        return balanceAmount;
    }
}
