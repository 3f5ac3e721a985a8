package com.lanviro.rigablue;

import android.bluetooth.BluetoothGattCharacteristic;

/*
 * Stand-in for the rigablue BLE library's connected-device observer (the library is not served by
 * any registry here), written from its caller (FirmwareUpdateProcessor2_1). Called on the main
 * thread.
 */
public interface IRigLeBaseDeviceObserver {

    /** Service discovery ended; the services are in getServiceList(). */
    void discoveryDidComplete(RigLeBaseDevice device);

    /** The device notified a new value of the characteristic. */
    void didUpdateValue(RigLeBaseDevice device, BluetoothGattCharacteristic characteristic);

    /** A write to the characteristic was acknowledged. */
    void didWriteValue(RigLeBaseDevice device, BluetoothGattCharacteristic characteristic);

    /** The notification state of the characteristic was written. */
    void didUpdateNotifyState(RigLeBaseDevice device, BluetoothGattCharacteristic characteristic);
}
