package com.hikvision.park.common.map.callback;

/**
 * 定位坐标与逆地理编码结果回调
 */
public interface CoordinateListener {

    /**
     * 每次定位结果
     */
    void onCoordinateChanged(double latitude, double longitude);

    /**
     * 地图中心点的逆地理编码结果
     *
     * @param city    城市
     * @param address 区县、街道与门牌号
     */
    void onAddressChanged(String city, String address);
}
