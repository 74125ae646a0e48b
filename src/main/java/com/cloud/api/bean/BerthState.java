/*
 * Reply body with one Integer hasOccupy value, null when absent.
 */
package com.cloud.api.bean;

public class BerthState extends BaseBean {
    private Integer hasOccupy;

    public Integer getHasOccupy() {
        return hasOccupy;
    }
}
