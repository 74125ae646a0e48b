package com.cloud.api.bean;

public class WithdrawableAmountInfo extends BaseBean {
}
