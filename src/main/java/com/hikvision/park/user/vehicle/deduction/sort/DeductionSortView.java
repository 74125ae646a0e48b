/*
 * Callbacks the presenter uses to fill the list, report item moves and close the page.
 */
package com.hikvision.park.user.vehicle.deduction.sort;

import com.cloud.api.bean.Deduction;

import java.util.List;

interface DeductionSortView {
    void showDeductionList(boolean isOn, List<Deduction> deductions);

    void notifyItemMoved(int fromPosition, int toPosition);

    void finishPage();
}
