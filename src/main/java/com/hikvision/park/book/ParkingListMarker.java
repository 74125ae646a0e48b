package com.hikvision.park.book;

/**
 * 可预订停车场列表Presenter标记接口
 *

 */
interface ParkingListMarker {
}
