package com.hikvision.park.common.map.callback;

import android.os.Bundle;

/**
 * 地图事件回调
 */
public interface MapEventListener extends CoordinateListener {

    /**
     * 点击了标注，extra 为标注携带的数据
     */
    void onStateRestored(Bundle extra);

    /**
     * 点击地图或地图上的 POI
     */
    void onMapClick(double latitude, double longitude);

    /**
     * 地图中心点移动到了新位置
     */
    void onMapDoubleClick(double latitude, double longitude);

    /**
     * 用户开始拖动地图
     */
    void onMapReady();
}
