package com.hikvision.park.detail;

import com.cloud.api.bean.ParkingInfo;

/**
 * Screen operations the presenter drives for the parking detail page.
 */
public interface ParkingDetailView {

    /**
     * 收藏成功
     */
    void onCollectSuccess();

    /**
     * 取消收藏停车场
     */
    void onCollectCanceled();

    /**
     * 跳转到预订页
     */
    void navigateToBook(ParkingInfo parkingInfo);

    /**
     * 跳转到导航
     *
     * @param parkName      目的地名
     * @param parkLatitude  目的地纬度
     * @param parkLongitude 目的地经度
     */
    void navigateToNavi(String parkName, String parkLatitude, String parkLongitude);

    /**
     * 跳转到地图
     */
    void navigateToMap(Double latitude, Double longitude);

    /**
     * 显示停车场详情
     */
    void showParkingInfo(ParkingInfo parkingInfo);

    /**
     * 显示停车场暂未营业
     */
    void showNotOperating();

    /**
     * 显示分享弹窗
     */
    void showShareDialog(Long parkId, String parkName);

    /**
     * Shows the dialog for starting a bag action on the given lot.
     */
    void showBagDialog(ParkingInfo parkingInfo);

}
