package com.lanviro.rigablue;

import android.bluetooth.BluetoothDevice;

/*
 * Stand-in for the rigablue BLE library's connection observer (the library is not served by any
 * registry here), written from its caller (FirmwareUpdateProcessor2_1). Called on the main thread.
 */
public interface IRigLeConnectionManagerObserver {

    void didConnectDevice(RigLeBaseDevice device);

    void deviceConnectionDidFail(RigAvailableDeviceData device);

    void deviceConnectionDidTimeout(RigAvailableDeviceData device);

    void didDisconnectDevice(BluetoothDevice device);
}
