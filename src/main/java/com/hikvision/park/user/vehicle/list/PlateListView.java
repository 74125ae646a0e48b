package com.hikvision.park.user.vehicle.list;

import com.cloud.api.bean.PlateInfo;

import java.util.List;

/**
 * 车牌列表界面视图
 */
interface PlateListView {

    /**
     * 展示车牌列表
     *
     * @param plates 获取到的车牌列表
     */
    void showPlates(List<PlateInfo> plates);

    /**
     * 删除成功提示
     */
    void onDeleteSuccess();

    /**
     * 默认车牌设置成功提示
     */
    void onDefaultSetSuccess();

    /**
     * 更新item
     */
    void notifyDataChanged();
}
