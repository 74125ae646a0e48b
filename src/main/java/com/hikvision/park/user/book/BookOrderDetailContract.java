/*
 * Declares no members; BookOrderDetailPresenter implements it.
 */
package com.hikvision.park.user.book;

interface BookOrderDetailContract {
}
