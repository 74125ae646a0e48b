/*
 * Declares no members; BookOrderListPresenter implements it.
 */
package com.hikvision.park.user.book;

interface BookOrderListContract {
}
