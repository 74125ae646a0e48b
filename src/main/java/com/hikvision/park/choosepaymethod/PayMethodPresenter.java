/*
 * Marker interface with no methods, implemented by ChoosePayMethodPresenterImpl.
 */
package com.hikvision.park.choosepaymethod;

interface PayMethodPresenter {
}
