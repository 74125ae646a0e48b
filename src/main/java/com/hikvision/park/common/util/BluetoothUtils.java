/*
 * Tells whether Bluetooth can be used now: false when the device has no default adapter, otherwise
 * the adapter's enabled state.
 */
package com.hikvision.park.common.util;

import android.bluetooth.BluetoothAdapter;

/**
 * 蓝牙工具
 */
public class BluetoothUtils {

    /**
     * 设备支持蓝牙且蓝牙已打开
     */
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
