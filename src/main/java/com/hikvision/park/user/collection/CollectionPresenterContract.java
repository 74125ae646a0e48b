/*
 * Empty interface with no members, implemented by CollectionListPresenter.
 */
package com.hikvision.park.user.collection;

interface CollectionPresenterContract {

}
