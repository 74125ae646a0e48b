/*
 * Fetches the plates for one channel and starts withholding sign-up for a plate. fetchPlateList
 * refills a single list it keeps and hands that same instance to the view every time, which the
 * view's adapter relies on. openDeduction requests WeChat mini program parameters when openType is
 * 1, builds an Alipay app address when it is 2, and does nothing for other types.
 */
package com.hikvision.park.user.vehicle.deduction.open.list;

import com.cloud.api.bean.PlateDeductionInfo;
import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class DeductionOpenListPresenter extends BasePresenter<DeductionOpenListView> implements
        DeductionOpenListContract {

    private final int openType;

    private final String openId;

    private final String accessToken;

    private List<PlateDeductionInfo> plateList;

    DeductionOpenListPresenter(int openType,String openId,String accessToken) {
        this.openType= openType;
        this.openId=openId;
        this.accessToken=accessToken;
    }

    public void openDeduction(String plateNo) {
        if(openType==1){
            request(apiService.getWxMiniProgramParam(accessToken,openId,plateNo), param -> {
                getView().launchMiniProgram("YOUR_MINI_PROGRAM_USERNAME", param.getPath());
            });
        }else if(openType==2){
            // The plate number becomes the query of the Alipay page address, which the view then
            // opens.
            String strParams = "isvNoPayCarNumber=" + plateNo ;
            String zfbDeductionUrl = "alipays://platformapi/startapp?appId=YOUR_ALIPAY_APP_ID&page=pages/"
                    + "addCarIsv/addCarIsv&query=";
            String url = zfbDeductionUrl + strParams;
            getView().openUrl(url);
        }
    }

    /**
     * 获取可开通代扣缴费的车牌列表
     */
    public void fetchPlateList(){
        request(apiService.getPlateDeduction(openId, openType), response -> {
            List<PlateDeductionInfo> list = response.getList();
            // Created on the first response and cleared afterwards, so later calls replace the
            // contents but keep the instance.
            if (plateList == null) {
                plateList = new ArrayList<>();
            }
            else {
                plateList.clear();
            }
            plateList.addAll(list);
            getView().showPlateList(plateList);
        });
    }
}
