/*
 * Empty interface implemented by the nearby parking presenter; it declares no members.
 */
package com.hikvision.park.bag;

interface NearbyParkingContract {

}
