/*
 * Receives drag positions from TouchCallback; DeductionSortFragment passes them to the presenter.
 */
package com.hikvision.park.user.vehicle.deduction.sort;

interface OnItemMoveListener {
    boolean onItemMove(int fromPosition, int toPosition);
}
