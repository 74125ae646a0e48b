/*
 * Plain data holder for an order tied to a record, plate numbers, an optional coupon and a status,
 * plus the inherited code.
 */
package com.hikvision.park.common.third.payment;

import com.cloud.api.bean.PlateInfo;

import java.util.List;

public class PlateOrderRequest extends PaymentBase{

    public Long recordId;

    public String orderNo;

    public String plateNo;

    public List<PlateInfo> plates;

    public Integer couponId;

    public int payType;

    public Integer status;

    public String remark;
}
