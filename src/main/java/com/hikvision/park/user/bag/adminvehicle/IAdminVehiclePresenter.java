/*
 * Marker interface implemented by AdminVehiclePresenter; it declares no methods.
 */
package com.hikvision.park.user.bag.adminvehicle;

interface IAdminVehiclePresenter {
}
