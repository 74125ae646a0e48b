/*
 * Runs the WeChat withholding flow: while no open id is held, loadData starts WeChat
 * authorization, and the auth listener stores the open id and token and then calls loadData again.
 * Once an open id is held, loadData fetches plates for deduction type 1. It shows the list the
 * first time, then refills that same list and reports its size. requestOpenDeduction uses the
 * token and open id from that authorization to get the mini-program path to launch.
 */
package com.hikvision.park.user.vehicle.deduction.open.wx;

import cn.jiguang.share.android.api.AuthListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.model.AccessTokenInfo;
import cn.jiguang.share.android.model.BaseResponseInfo;

import com.cloud.api.bean.PlateDeductionInfo;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.share.ShareHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * WeChat withholding: authorizes with WeChat once for an open id and token, then loads the plates
 * with their WeChat withholding state (deduction type 1) and opens signing in the mini program.
 */
public class OpenWxDeductionPresenter extends BasePresenter<OpenWxDeductionView> {

    private String openId;
    private String accessToken;
    private List<PlateDeductionInfo> plates;

    private final AuthListener authListener = new AuthListener() {
        @Override
        public void onComplete(Platform platform, int action, BaseResponseInfo info) {
            // Authorization can finish after the screen is gone. With no view attached, the result
            // is dropped, openId stays null, and the next loadData authorizes again.
            if (getMvpView() == null) {
                return;
            }
            getMvpView().hideLoading();
            // Only action 1, the value loadData authorizes with, carrying an AccessTokenInfo, sets
            // the credentials and reloads; any other completion only hides the loading indicator.
            if (action == 1 && info instanceof AccessTokenInfo) {
                openId = ((AccessTokenInfo) info).getOpenid();
                accessToken = ((AccessTokenInfo) info).getToken();
                loadData();
            }
        }

        @Override
        public void onError(Platform platform, int action, int errorCode, Throwable error) {
            if (getMvpView() == null) {
                return;
            }
            getMvpView().hideLoading();
            if (action == 1) {
                getView().showAuthLoginFail();
            }
        }

        @Override
        public void onCancel(Platform platform, int action) {
            if (getMvpView() != null) {
                getMvpView().hideLoading();
            }
        }
    };

    public void loadData() {
        // openId is the gate: until authorization succeeds, every call shows loading and starts
        // authorizing instead of fetching.
        if (openId == null) {
            getMvpView().showLoading();
            ShareHelper.authorize(1, authListener);
            return;
        }
        request(apiService.getPlateDeduction(openId, 1), response -> {
            if (plates == null) {
                plates = new ArrayList<>(response.getList());
                getView().showPlateList(plates);
            } else {
                plates.clear();
                plates.addAll(response.getList());
                getView().updatePlateCount(plates.size());
            }
        });
    }

    public void requestOpenDeduction(String plateNo) {
        request(apiService.getWxMiniProgramParam(accessToken, openId, plateNo),
                param -> getView().launchMiniProgram(param.getPath()));
    }
}
