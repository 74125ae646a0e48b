/*
 * Package option that adds an Integer type and four time bounds to BasePackage's duration and
 * price; the bounds are strings returned as received, unparsed.
 */
package com.cloud.api.bean;

public class BagPackage extends BasePackage {
    private Integer pkgType;
    private String minStartTime;
    private String maxStartTime;
    private String defaultStartTime;
    private String defaultEndTime;

    public Integer getPkgType() {
        return pkgType;
    }

    public String getMinStartTime() {
        return minStartTime;
    }

    public String getMaxStartTime() {
        return maxStartTime;
    }

    public String getDefaultStartTime() {
        return defaultStartTime;
    }

    public String getDefaultEndTime() {
        return defaultEndTime;
    }
}
