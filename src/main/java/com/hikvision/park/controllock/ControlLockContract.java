/*
 * Empty interface implemented by ControlLockPresenter; it declares no methods.
 */
package com.hikvision.park.controllock;

public interface ControlLockContract {
}
