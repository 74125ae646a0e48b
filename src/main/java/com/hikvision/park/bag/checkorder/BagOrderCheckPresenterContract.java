/*
 * Empty contract that BagOrderCheckPresenter implements; it declares no methods.
 */
package com.hikvision.park.bag.checkorder;

interface BagOrderCheckPresenterContract {

}
