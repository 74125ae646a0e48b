/*
 * A generic page of items with a boxed next-page flag and a constraint description. getList
 * returns the list itself, which may be null.
 */
package com.cloud.api.bean;

import java.util.List;

public class UnusableMerchantCouponList<T> extends BaseBean {
    private List<T> list;
    private Integer hasNextPage;
    private String constraintDesc;

    public List<T> getList() {
        return list;
    }

    public Integer getHasNextPage() {
        return hasNextPage;
    }

    public String getConstraintDesc() {
        return constraintDesc;
    }
}
