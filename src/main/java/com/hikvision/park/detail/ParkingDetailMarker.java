package com.hikvision.park.detail;

/**
 * Marker interface implemented by the parking detail presenter; it declares no methods.
 */
public interface ParkingDetailMarker {
}
