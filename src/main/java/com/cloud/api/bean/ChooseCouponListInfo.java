/*
 * Reply body with an Integer numberLimit and the list of Coupon entries to choose from.
 */
package com.cloud.api.bean;

import java.util.List;

public class ChooseCouponListInfo extends BaseBean {
    private Integer numberLimit;
    private List<Coupon> list;

    public Integer getNumberLimit() {
        return numberLimit;
    }

    public List<Coupon> getList() {
        return list;
    }
}
