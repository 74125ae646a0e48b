/*
 * Empty marker interface that ChooseParkingPresenter implements; it declares no methods.
 */
package com.hikvision.park.parkingregist.locate.chooseparking;

interface ChooseParkingPresenterContract {

}
