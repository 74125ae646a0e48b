/*
 * Contract interface for the manual-entry presenter; it declares no methods.
 */
package com.hikvision.park.adminlock.add;

public interface AddLockPresenterContract {



}
