/*
 * Holds one boxed amount that is null, not zero, when absent.
 */
package com.cloud.api.bean;

public class WithdrawableAmountInfo extends BaseBean {
    private Integer amount;

    public Integer getAmount() {
        return amount;
    }
}
