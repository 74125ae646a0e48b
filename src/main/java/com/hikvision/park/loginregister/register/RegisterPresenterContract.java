/*
 * Empty contract implemented by RegisterPresenter; it declares no methods.
 */
package com.hikvision.park.loginregister.register;

public interface RegisterPresenterContract {
}
