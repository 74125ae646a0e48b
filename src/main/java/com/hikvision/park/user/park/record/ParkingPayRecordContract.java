package com.hikvision.park.user.park.record;

/**
 * 停车缴费
 */

interface ParkingPayRecordContract {

}
