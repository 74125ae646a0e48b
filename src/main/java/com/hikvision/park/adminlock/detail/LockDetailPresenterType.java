/*
 * Empty marker interface implemented by LockDetailPresenter; it declares no methods.
 */
package com.hikvision.park.adminlock.detail;

public interface LockDetailPresenterType {

}
