package com.hikvision.park.bag.suitableparkings;

/**
 * 适用停车场列表Presenter标记接口
 *
 */
interface SuitableParkingMarker {
}
