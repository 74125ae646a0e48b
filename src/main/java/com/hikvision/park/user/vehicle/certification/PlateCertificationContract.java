package com.hikvision.park.user.vehicle.certification;

/**
 * 车辆实名认证接口
 *
 */
interface PlateCertificationContract {
}
