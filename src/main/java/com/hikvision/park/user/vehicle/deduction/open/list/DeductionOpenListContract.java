/*
 * Marker interface with no members; the presenter implements it.
 */
package com.hikvision.park.user.vehicle.deduction.open.list;

public interface DeductionOpenListContract {
}
