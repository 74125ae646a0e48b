package com.hikvision.park.user.park.pay;

/**
 * 欠费支付页面
 *
 */
interface ParkingPayListContract {

}
