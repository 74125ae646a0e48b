/*
 * Keeps the bag's plate numbers and current bag id, and calls the API to list, add and delete
 * plates. Each successful add or delete shows a toast through the view and then calls loadPlates,
 * which refills the list in place and passes it to showPlateList.
 */
package com.hikvision.park.user.bag.adminvehicle;

import com.cloud.api.bean.PlateInfo;
import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class AdminVehiclePresenter extends BasePresenter<AdminVehicleView> implements IAdminVehiclePresenter {

    /**
     * The same list object goes to the view on every load, so the fragment's adapter sees new
     * contents without being rebuilt.
     */
    private List<String> plateNos = new ArrayList<>();
    /**
     * Set by loadPlates and reused by deletePlate and addPlates, so loadPlates must run before
     * either of them.
     */
    private String bagId;

    public void deletePlate(int position) {
        if (position >= 0 && position <= plateNos.size()) {
            ArrayList<String> plateNos = new ArrayList<>();
            // Only the plate at position is sent, wrapped in a one-element list.
            plateNos.add(this.plateNos.get(position));
            request(apiService.deleteBagPlate(plateNos, bagId), bean -> {
                getView().showDeleteSuccess();
                loadPlates(bagId);
            });
        }
    }


    public void loadPlates(final String bagId) {
        this.bagId = bagId;
        request(apiService.getBagOrderPlateList(bagId), plateListResp -> {
            plateNos.clear();
            for (PlateInfo plateInfo : plateListResp.getList()) {
                plateNos.add(plateInfo.getPlateNo());
            }
            getView().showPlateList(plateNos);
        });
    }

    public void addPlates(List<PlateInfo> plateInfoList) {
        ArrayList<String> plateNos = new ArrayList<>();
        ArrayList<String> plateTypeList = new ArrayList<>();
        for (PlateInfo plateInfo : plateInfoList) {
            plateNos.add(plateInfo.getPlateNo());
            // Numbers and colours go into two parallel lists, so index i of each describes the
            // same plate.
            plateTypeList.add(String.valueOf(plateInfo.getPlateColor()));
        }
        request(apiService.addBagPlate(plateNos, plateTypeList, bagId), bean -> {
            getView().showAddSuccess();
            loadPlates(bagId);
        });
    }
}
