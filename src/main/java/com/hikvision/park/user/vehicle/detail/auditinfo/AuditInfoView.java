/*
 * Callbacks the audit info presenter makes: audit status first, then the picture list.
 */
package com.hikvision.park.user.vehicle.detail.auditinfo;

import com.cloud.api.bean.PicInfo;
import com.cloud.api.bean.VehicleInfo;

import java.util.List;

interface AuditInfoView {

  void showAuditInfo(VehicleInfo vehicleInfo);

  void showPics(List<PicInfo> picInfoList);

}
