/*
 * Notifies a listener that a given device connected, disconnected or timed out.
 */
package com.zalbevio.wooproject.ble;

import android.bluetooth.BluetoothDevice;

public interface WOOConnectCallback {
    void onConnected(BluetoothDevice deviceHandle);
    void onDisconnected(BluetoothDevice deviceHandle);
    void onTimeOut(BluetoothDevice deviceHandle);
}
