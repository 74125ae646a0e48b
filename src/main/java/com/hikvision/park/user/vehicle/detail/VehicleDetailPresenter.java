/*
 * Loads one vehicle's details, keeps them, and updates the vehicle detail view from server
 * replies. loadVehicleInfo stores its reply in vehicleInfo. loadAuditInfo, toggleDeduction,
 * deletePlate and buildVehicleBundle all read that field, so the load must complete before any of
 * them is called.
 */
package com.hikvision.park.user.vehicle.detail;

import android.os.Bundle;

import com.cloud.api.bean.VehicleInfo;
import com.hikvision.park.common.base.BasePresenter;

public class VehicleDetailPresenter
    extends BasePresenter<VehicleDetailView>
    implements VehicleDetailPresenterContract {

  /**
   * Last vehicle loaded; later replies update its audit fields and deduction state in place.
   */
  private VehicleInfo vehicleInfo;

  public void loadVehicleInfo(Integer plateId) {
    request(apiService.getVehicleDetail(plateId),
        vehicleInfo -> {
          this.vehicleInfo = vehicleInfo;
          getView().showVehicleInfo(vehicleInfo);
        });
  }

  public void loadAuditInfo(int plateId) {
    request(apiService.getVehicleCertification(plateId), info -> {
      if (info != null) {
        // Audit data is merged into the stored vehicle so a bundle built afterwards carries it; a
        // null reply changes nothing and shows nothing.
        vehicleInfo.setAuditStatus(info.getAuditStatus());
        vehicleInfo.setAuditExplain(info.getAuditExplain());
        vehicleInfo.setDrivingLicenseFrontUrl(info.getDrivingLicenseFrontUrl());
        vehicleInfo.setDrivingLicenseBackUrl(info.getDrivingLicenseBackUrl());
        getView().showAuditStatus(info.getAuditStatus());
      }
    });
  }

  public void toggleDeduction() {
    // 1 = deduction enabled, 2 = disabled; request the opposite of the current state
    final int finalState =
        vehicleInfo.getPlateDeductionState() == 1
            ? 2
            : 1;
    request(apiService.changeBalanceAutoDeductionState(vehicleInfo.getPlateNo(), finalState),
        state -> {
          // Example: stored state 1 requests 2. A reply of 2 shows disabled and stores 2. Any
          // other reply leaves the state unchanged and stays silent, since only a failed enable
          // shows an error.
          if (finalState == state.getDeductionState()) {
            VehicleDetailView view = getView();
            if (finalState == 1) {
              view.showDeductionEnabled();
            } else {
              view.showDeductionDisabled();
            }
            vehicleInfo.setPlateDeductionState(finalState);
          } else {
            if (finalState == 1) {
              getView().showDeductionError(state.getExplain());
            }
          }
        });
  }

  public void deletePlate() {
    request(apiService.deleteLicensePlate(vehicleInfo.getPlateId().toString()),
        baseBean -> getView().showDeleteSuccess());
  }

  public Bundle buildVehicleBundle() {
    Bundle bundle = new Bundle();
    // This key matches the one AuditInfoFragment reads from its arguments in onCreate.
    bundle.putSerializable("vehicleInfo", vehicleInfo);
    return bundle;
  }
}
