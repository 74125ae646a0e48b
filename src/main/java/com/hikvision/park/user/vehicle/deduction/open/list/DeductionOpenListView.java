/*
 * Callbacks the presenter uses to show the plate list or hand off to WeChat or Alipay.
 */
package com.hikvision.park.user.vehicle.deduction.open.list;

import com.cloud.api.bean.PlateDeductionInfo;

import java.util.List;

public interface DeductionOpenListView {
	void launchMiniProgram(String username,String path);
	void showPlateList(List<PlateDeductionInfo> plateDeductionInfoList);
	void  openUrl(String url);
}
