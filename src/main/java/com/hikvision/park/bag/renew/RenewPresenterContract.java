package com.hikvision.park.bag.renew;

/**
 * Specifies the contract between the view and the presenter.
 */
interface RenewPresenterContract {

}
