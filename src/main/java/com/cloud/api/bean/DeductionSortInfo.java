/*
 * Reply body with an Integer isActive value and the ordered list of Deduction entries.
 */
package com.cloud.api.bean;

import java.util.List;

public class DeductionSortInfo extends BaseBean {
    private Integer isActive;
    private List<Deduction> list;

    public Integer getIsActive() {
        return isActive;
    }

    public List<Deduction> getList() {
        return list;
    }
}
