/*
 * Empty interface that the vehicle detail presenter implements; it declares no methods.
 */
package com.hikvision.park.user.vehicle.detail;

interface VehicleDetailPresenterContract {

}
