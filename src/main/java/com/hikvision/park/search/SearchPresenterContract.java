/*
 * Marker interface with no methods, implemented by SearchPresenter.
 */
package com.hikvision.park.search;

interface SearchPresenterContract {
}
