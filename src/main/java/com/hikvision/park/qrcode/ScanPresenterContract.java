/*
 * Empty interface implemented by ScanQRCodePresenter; it declares no methods.
 */
package com.hikvision.park.qrcode;

public interface ScanPresenterContract {
}
