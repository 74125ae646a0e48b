/*
 * Fetches plates for PlateListFragment into one list that is reused across loads and handed to the
 * view, so in-place flag edits show after notifyDataChanged. A load either takes a park's
 * selectable plates and pre-checks numbers already chosen, or takes all plates and syncs the
 * session's current plate with the default. Deleting reloads all plates, and setting a default
 * edits the list without refetching.
 */
package com.hikvision.park.user.vehicle.list;

import android.text.TextUtils;

import com.cloud.api.bean.PlateInfo;
import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class PlateListPresenter extends BasePresenter<PlateListView> implements
        PlateListPresenterContract {

    /**
     * Cleared and refilled on each load but never replaced, because the fragment holds the same
     * reference.
     */
    private List<PlateInfo> plates;

    public PlateListPresenter() {
        plates = new ArrayList<>();
    }

    /**
     * 加载车牌并勾选已选中的车牌
     */
    private void loadAndMarkChecked(long parkId, ArrayList<String> choosePlateNos) {
        // Fetches the plates selectable for parkId; a null or empty response shows an empty list.
        request(apiService.getBagPlate(parkId), response -> {
            plates.clear();
            if (response.getList() != null && !response.getList().isEmpty()) {
                plates.addAll(response.getList());
            }
            if (choosePlateNos != null && !choosePlateNos.isEmpty()) {
                // Each chosen number checks the first plate with that number; numbers with no
                // match are ignored.
                for (int i = 0; i < choosePlateNos.size(); i++) {
                    for (int j = 0; j < plates.size(); j++) {
                        if (TextUtils.equals(choosePlateNos.get(i), plates.get(j).getPlateNo())) {
                            plates.get(j).setCheck(true);
                            break;
                        }
                    }
                }
            }
            getView().showPlates(plates);
        });
    }

    private void updateCurrentPlate(PlateInfo defaultPlate) {
        PlateInfo currentPlate = sessionHelper.getPlateInfo();
        // Replaces the session plate when there is none or when the number or color differs.
        // Example: the same number with color 0 in the session and 1 on the default is replaced.
        if (currentPlate == null || defaultPlate == null ||
                !TextUtils.equals(currentPlate.getPlateNo(), defaultPlate.getPlateNo()) ||
                (currentPlate.getPlateColor().intValue() != defaultPlate.getPlateColor().intValue())) {
            sessionHelper.setPlateInfo(defaultPlate);
        }
    }

    private void refreshPlates() {
        request(apiService.getPlateList(), response -> {
            plates.clear();
            if (response.getList() != null && !response.getList().isEmpty()) {
                plates.addAll(response.getList());
                for (PlateInfo plate : response.getList()) {
                    // The first plate marked default becomes the current plate; with none marked,
                    // the session is left unchanged.
                    if (plate.getIsDefault() != null && plate.getIsDefault() == 1) {
                        updateCurrentPlate(plate);
                        break;
                    }
                }
            } else {
                // With no plates at all, the session's current plate is cleared.
                sessionHelper.setPlateInfo((PlateInfo) null);
            }
            getView().showPlates(plates);
        });
    }

    public void loadPlates(int busiType, long parkId, ArrayList<String> choosePlateNos, boolean chooseMode) {
        // Only busiType 1 loads park plates with check marks; every other value, -1 included,
        // loads all plates.
        if (busiType != 1) {
            // 获取全部车牌用来展示
            refreshPlates();
        } else {
            // 获取车场可选车牌并勾选已选中的车牌
            loadAndMarkChecked(parkId, choosePlateNos);
        }
    }

    /**
     * 删除车牌
     *
     * @param delPlate 指定删除的车牌
     */
    public void deletePlate(final PlateInfo delPlate) {
        request(apiService.deleteLicensePlate(delPlate.getPlateId().toString()),
                response -> {
                    // The toast comes first; then all plates are reloaded, which rebuilds the
                    // fragment's adapter.
                    getView().onDeleteSuccess();
                    // 刷新车牌列表
                    refreshPlates();
                });
    }

    /**
     * 设置默认车牌
     *
     * @param defaultPlate 默认车牌
     */
    public void setDefaultPlate(final PlateInfo defaultPlate) {
        request(apiService.changeLicensePlate(defaultPlate.getPlateId(), defaultPlate.getPlateNo(), defaultPlate.getPlateColor(), 1),
                response -> {
                    defaultPlate.setIsDefault(1);
                    getView().onDefaultSetSuccess();
                    sessionHelper.setPlateInfo(defaultPlate);
                    // 设置完默认车牌后更新车牌列表中默认车牌
                    for (final PlateInfo plate : plates) {
                        // Flags are rewritten by plate id across the whole list. Example: with ids
                        // 7 and 9 and 9 set as default, 7 gets 0 and 9 gets 1.
                        if (plate.getPlateId().intValue() != defaultPlate.getPlateId().intValue()) {
                            plate.setIsDefault(0);
                        } else {
                            plate.setIsDefault(1);
                        }
                    }
                    getView().notifyDataChanged();
                });
    }

}
