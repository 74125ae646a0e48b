/*
 * Plate entry that extends PlateInfo with two Integer values, canBagMonth and canBagTime, each
 * paired with its explanation string; the Integers read null when absent.
 */
package com.cloud.api.bean;

public class BagPlateInfo extends PlateInfo {
    private Integer canBagMonth;
    private Integer canBagTime;
    private String explainMonth;
    private String explainTime;

    public Integer getCanBagMonth() {
        return canBagMonth;
    }

    public Integer getCanBagTime() {
        return canBagTime;
    }

    public String getExplainMonth() {
        return explainMonth;
    }

    public String getExplainTime() {
        return explainTime;
    }
}
