/*
 * Turns a vehicle into audit display data. It first passes the vehicle to showAuditInfo. It then
 * rebuilds a two-item picture list, front license followed by back, each with a hint text from
 * resources, and hands the list to showPics.
 */
package com.hikvision.park.user.vehicle.detail.auditinfo;

import com.cloud.api.bean.PicInfo;
import com.cloud.api.bean.VehicleInfo;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class AuditInfoPresenter extends BasePresenter<AuditInfoView>
    implements AuditInfoPresenterContract {

  private List<PicInfo> picInfos = new ArrayList<>();

  public void onVehicleInfoLoaded(VehicleInfo vehicleInfo) {
    getView().showAuditInfo(vehicleInfo);
    // The reused list is cleared so that repeated calls always leave exactly two items.
    picInfos.clear();
    picInfos.add(new PicInfo(vehicleInfo.getDrivingLicenseFrontUrl(),
        getContext().getString(R.string.driving_license_front)));
    picInfos.add(new PicInfo(vehicleInfo.getDrivingLicenseBackUrl(),
        getContext().getString(R.string.driving_license_back)));
    getView().showPics(picInfos);
  }
}
