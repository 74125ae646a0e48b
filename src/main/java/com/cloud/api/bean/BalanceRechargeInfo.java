/*
 * Reply body with the current balance, an Integer flag for custom amounts, a usage tip, and the
 * list of RechargePackage options; the boxed fields and the list read null when absent.
 */
package com.cloud.api.bean;

import java.util.List;

public class BalanceRechargeInfo extends BaseBean {
    private Integer balance;
    private Integer isSupportCustom;
    private String useLimitTip;
    private List<RechargePackage> list;

    public Integer getBalance() {
        return balance;
    }

    public Integer getIsSupportCustom() {
        return isSupportCustom;
    }

    public String getUseLimitTip() {
        return useLimitTip;
    }

    public List<RechargePackage> getList() {
        return list;
    }
}
