/*
 * Declares no members; MonitoredVehiclePresenter implements it without gaining any methods from
 * it.
 */
package com.hikvision.park.monitor;

public interface MonitoredVehicleMarker {
}
