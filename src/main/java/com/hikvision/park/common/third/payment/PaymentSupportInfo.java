/*
 * Holds flags for Alipay, Wx and balance payment support plus a balance value, with plain getters
 * and setters.
 */
package com.hikvision.park.common.third.payment;

import com.cloud.api.bean.BaseBean;

public class PaymentSupportInfo extends BaseBean {
    private boolean isAliPaySupport;
    private boolean isBalancePaySupport;
    private boolean isWxPaySupport;
    private int balance;

    /**
     * Arguments run Alipay, Wx, balance, unlike the field order; balance stays 0 until setBalance
     * is called.
     */
    public PaymentSupportInfo(boolean isAliPaySupport, boolean isWxPaySupport, boolean isBalancePaySupport) {
        this.isAliPaySupport = isAliPaySupport;
        this.isWxPaySupport = isWxPaySupport;
        this.isBalancePaySupport = isBalancePaySupport;
    }

    public void setAliPaySupport(boolean aliPaySupport) {
        isAliPaySupport = aliPaySupport;
    }

    public void setBalancePaySupport(boolean balancePaySupport) {
        isBalancePaySupport = balancePaySupport;
    }

    public boolean isAliPaySupport() {
        return isAliPaySupport;
    }

    public void setWxPaySupport(boolean wxPaySupport) {
        isWxPaySupport = wxPaySupport;
    }

    public boolean isBalancePaySupport() {
        return isBalancePaySupport;
    }

    public boolean isWxPaySupport() {
        return isWxPaySupport;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }
}
