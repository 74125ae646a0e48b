/*
 * Callbacks the vehicle detail presenter uses to show loaded vehicle data, deduction changes,
 * audit status and deletion results.
 */
package com.hikvision.park.user.vehicle.detail;

import com.cloud.api.bean.VehicleInfo;

interface VehicleDetailView {

  void showVehicleInfo(VehicleInfo vehicleInfo);

  void showDeductionEnabled();

  void showDeductionDisabled();

  void showDeductionError(String errorMsg);

  void showDeleteSuccess();

  void showAuditStatus(int auditState);
}
