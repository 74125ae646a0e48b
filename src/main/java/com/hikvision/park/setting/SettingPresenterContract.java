/*
 * Marker interface for SettingPresenter; it declares no methods.
 */
package com.hikvision.park.setting;

interface SettingPresenterContract {
}
