package com.lanviro.rigablue;

import android.bluetooth.BluetoothDevice;

/*
 * Stand-in for the rigablue BLE library's discovered-device record (the library is not served by
 * any registry here), written from its caller (FirmwareUpdateProcessor2_1): the device found and
 * the name in its advertisement (not the name the phone may have cached for its address).
 */
public class RigAvailableDeviceData {

    private final BluetoothDevice mDevice;
    private final String mUncachedName;

    RigAvailableDeviceData(BluetoothDevice device, String advertisedName) {
        mDevice = device;
        mUncachedName = advertisedName;
    }

    public String getUncachedName() {
        return mUncachedName;
    }

    BluetoothDevice getBluetoothDevice() {
        return mDevice;
    }
}
