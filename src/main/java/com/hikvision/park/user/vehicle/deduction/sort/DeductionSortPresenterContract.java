/*
 * Empty interface that the presenter implements; it declares no methods.
 */
package com.hikvision.park.user.vehicle.deduction.sort;

interface DeductionSortPresenterContract {

}
