/*
 * Empty marker interface that SearchParkingPresenter implements; it declares no methods.
 */
package com.hikvision.park.parkingregist.locate.searchparking;

interface SearchParkingPresenterContract {

}
