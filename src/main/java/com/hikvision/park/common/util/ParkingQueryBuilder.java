/*
 * Turns a filter type into a KeyValueBuilder query, e.g. 1 gives "bagable:1|isOnline:1"; values
 * other than 1 to 3 give an empty string.
 */
package com.hikvision.park.common.util;

/**
 * 停车场查询条件组装类
 */

public class ParkingQueryBuilder {

    /**
     * @param filterType 过滤条件类型.1-可包月,2-可预约,3-路边停车
     */
    public static String buildFilterQuery(Integer filterType) {
        KeyValueBuilder builder = new KeyValueBuilder();
        // filterType is unboxed here, so null is not accepted.
        if (filterType == 1) {
            // 可包月
            builder.addParam("bagable", "1").addParam("isOnline", "1");
        } else if (filterType == 2) {
            // 可预约
            builder.addParam("bookable", "1").addParam("isOnline", "1");
        } else if (filterType == 3) {
            // 路边停车
            builder.addParam("parkingType", String.valueOf(0));
        }
        return builder.build();
    }
}
