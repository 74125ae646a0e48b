/*
 * Loads a plate's deduction methods and on/off state, keeps the list the screen shows, and
 * reorders it as items are dragged. On leaving, it sends the switch and order only when something
 * changed. loadSort sets activeState, deductions and originalKey together, and saveSort compares
 * against them.
 */
package com.hikvision.park.user.vehicle.deduction.sort;

import android.text.TextUtils;

import com.cloud.api.bean.Deduction;
import com.hikvision.common.logging.PLog;
import com.hikvision.park.common.base.BasePresenter;

import java.util.Collections;
import java.util.List;

public class DeductionSortPresenter extends BasePresenter<DeductionSortView> implements
        DeductionSortPresenterContract {
    /**
     * Server state, where 1 means on; stays 0 until a load succeeds.
     */
    private Integer activeState = 0;
    private List<Deduction> deductions;
    /**
     * Comma-joined type order as loaded, used to detect reordering.
     */
    private String originalKey;

    /**
     * 用,拼接扣费方式的Code
     */
    private String joinDeductionTypes() {
        // Example: types printing as 3, 1 and 2 in list order give "3,1,2"; an empty list gives an
        // empty string.
        StringBuilder typeBuilder = new StringBuilder();
        for (Deduction deduction : deductions) {
            if (typeBuilder.length() > 0) {
                typeBuilder.append(",");
            }
            typeBuilder.append(deduction.getDeductionType());
        }
        return typeBuilder.toString();
    }

    public void moveDeduction(int fromPosition, int toPosition) {
        // Positions outside the list are ignored and the view is not notified, for example the -1
        // that RecyclerView uses for no position.
        if (fromPosition >= 0 && fromPosition < deductions.size()
                && toPosition >= 0 && toPosition < deductions.size()) {
            // This is the same list the adapter displays, so the swap changes the screen's data
            // directly.
            Collections.swap(deductions, fromPosition, toPosition);
            getView().notifyItemMoved(fromPosition, toPosition);
        }
    }

    public void saveSort(int plateId, boolean on) {
        if (activeState == 0 && !on) {
            // 未开启且未切换，直接返回
            getView().finishPage();
        } else if (activeState == 1 && on && TextUtils.equals(originalKey, joinDeductionTypes())) {
            // 已开启且顺序未变，直接返回
            getView().finishPage();
        } else if (deductions == null) {
            // The list has not loaded yet, so there is no order to send
            getView().finishPage();
        } else {
            // Sends 1 or 0 for the switch and the current order. The page closes on success, and
            // also on failure after the error is handled and logged.
            requestWithError(apiService.setCustomDeductionOrder(plateId, on ? 1 : 0, joinDeductionTypes()),
                    resultBean -> getView().finishPage(),
                    e -> {
                        handleError(e);
                        PLog.e(e);
                        getView().finishPage();
                    });
        }
    }

    public void loadSort(Integer plateId) {
        request(apiService.getDeductionSort(plateId),
                deductionSortInfo -> {
                    activeState = deductionSortInfo.getIsActive();
                    deductions = deductionSortInfo.getList();

                    // Taken right after loading so a later swap changes the joined string. For
                    // example, "1,2" becomes "2,1" after positions 0 and 1 are swapped, so
                    // saveSort sends a request.
                    originalKey = joinDeductionTypes();
                    getView().showDeductionList(activeState == 1, deductions);
                });
    }
}
