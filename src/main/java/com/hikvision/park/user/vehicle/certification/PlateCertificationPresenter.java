/*
 * Owns the ordered list of license pictures for one vehicle, with the front at 0 and the back at
 * 1. It uploads each chosen file and submits the two resulting URLs. loadVehicleInfo must run
 * before setPicture or submit, because it fills the list and stores the vehicle they use.
 */
package com.hikvision.park.user.vehicle.certification;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.cloud.api.bean.PicInfo;
import com.cloud.api.bean.VehicleInfo;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.taiyuan.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Presenter层
 *
 */
public class PlateCertificationPresenter extends BasePresenter<PlateCertificationView> implements
        PlateCertificationContract {

    private List<PicInfo> pictures = new ArrayList<>();

    private VehicleInfo vehicleInfo;

    /**
     * An empty list counts as complete and returns true.
     */
    private boolean allPicturesSelected() {
        for (PicInfo picInfo : pictures) {
            if (!picInfo.hasPics()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 设置图片
     */
    public void setPicture(int index, @NonNull File file) {
        request(apiService.uploadPicture(file),
                picInfo -> {
                    // The local file and the server URL are both stored only after the upload
                    // succeeds. The cell then shows the local file, while submit later sends the
                    // URL.
                    pictures.get(index).setFile(file);
                    pictures.get(index).setPictureUrl(picInfo.getPictureUrl());
                    getView().showPictures(pictures);
                });
    }

    /**
     * 加载车辆信息
     */
    public void loadVehicleInfo(VehicleInfo vehicleInfo) {
        this.vehicleInfo = vehicleInfo;
        // Existing pictures are shown only when both server URLs are present. If either is empty,
        // say the front is set but the back is missing, both cells start with placeholder
        // drawables and must be picked again.
        if (TextUtils.isEmpty(vehicleInfo.getDrivingLicenseFrontUrl()) || TextUtils.isEmpty(
                vehicleInfo.getDrivingLicenseBackUrl())) {
            pictures.add(new PicInfo("", getContext().getString(R.string.driving_license_front),
                    R.drawable.ic_driving_license_front));
            pictures.add(new PicInfo("", getContext().getString(R.string.driving_license_back),
                    R.drawable.ic_driving_license_back));
        } else {
            pictures.add(new PicInfo(vehicleInfo.getDrivingLicenseFrontUrl(),
                    getContext().getString(R.string.driving_license_front)));
            pictures.add(new PicInfo(vehicleInfo.getDrivingLicenseBackUrl(),
                    getContext().getString(R.string.driving_license_back)));
        }
        getView().showPictures(pictures);
    }

    /**
     * 是否准备好提交
     */
    public boolean isReadyToSubmit() {
        return allPicturesSelected();
    }

    /**
     * 提交车辆实名认证
     */
    public void submit() {
        // Reads fixed indices 0 and 1, relying on the two entries that loadVehicleInfo added.
        String drivingLicenseFrontUrl = pictures.get(0).getPictureUrl();
        String drivingLicenseBackUrl = pictures.get(1).getPictureUrl();

        request(apiService.submitVehicleCertification(vehicleInfo.getPlateId(),
                drivingLicenseFrontUrl, drivingLicenseBackUrl),
                v -> getView().onSubmitSuccess(vehicleInfo));
    }
}
