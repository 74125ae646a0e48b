package com.hikvision.park.parkingregist.input;

/**
 * Marker of parking registration
 */
public interface ParkingRegistMarker {

}
