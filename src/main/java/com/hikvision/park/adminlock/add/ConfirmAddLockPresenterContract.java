/*
 * Contract interface for the confirm presenter; it declares no methods.
 */
package com.hikvision.park.adminlock.add;

public interface ConfirmAddLockPresenterContract {



}
