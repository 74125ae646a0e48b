package com.hikvision.park.user.vehicle.certification;

import com.cloud.api.bean.PicInfo;
import com.cloud.api.bean.VehicleInfo;

import java.util.List;

/**
 * View抽象层
 *
 */
interface PlateCertificationView {
    /**
     * 显示图片
     */
    void showPictures(List<PicInfo> pictures);

    /**
     * 提交成功回调
     */
    void onSubmitSuccess(VehicleInfo vehicleInfo);
}
