/*
 * Empty interface with no members; UserBagListPresenter implements it.
 */
package com.hikvision.park.user.bag;

interface UserBagPresenterContract {
}
