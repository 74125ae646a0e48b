/*
 * Callbacks the presenter uses to update the bag plate screen.
 */
package com.hikvision.park.user.bag.adminvehicle;

import java.util.List;

interface AdminVehicleView {
    void showPlateList(List<String> plateNos);

    void showDeleteSuccess();

    void showAddSuccess();
}
