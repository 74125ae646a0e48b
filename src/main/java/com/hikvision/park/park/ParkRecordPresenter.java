package com.hikvision.park.park;

/**
 * 停车记录Presenter
 */
interface ParkRecordPresenter {

}
