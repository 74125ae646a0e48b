package com.hikvision.park.user.vehicle.list;

/**
 * 车牌列表界面控制
 */
interface PlateListPresenterContract {

}
