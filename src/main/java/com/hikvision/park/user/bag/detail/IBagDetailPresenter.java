/*
 * Marker interface implemented by BagDetailPresenter; it declares no methods.
 */
package com.hikvision.park.user.bag.detail;

interface IBagDetailPresenter {
}
