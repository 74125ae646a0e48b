/*
 * Marker interface for the results presenter; it declares no methods.
 */
package com.hikvision.park.search.result;

interface SearchParkingResultPresenterContract {
}
