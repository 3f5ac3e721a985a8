/*
 * Receives the devices found when a BLE scan finishes, keyed by string.
 */
package com.zalbevio.wooproject.ble;

import android.bluetooth.BluetoothDevice;

import java.util.Hashtable;

public interface WOOLeScanCallback {
    void onLeScanFinished(Hashtable<String, BluetoothDevice> wooDevicesArray);
}
