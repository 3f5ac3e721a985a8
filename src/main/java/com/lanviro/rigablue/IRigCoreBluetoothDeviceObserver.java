package com.lanviro.rigablue;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

/**
 * Observer for finished GATT operations. Each callback names the device and the descriptor or
 * characteristic involved, whose current value can be read from that object.
 */
public interface IRigCoreBluetoothDeviceObserver {

    /**
     * Device has read a descriptor
     * @param device    Device that is doing the reading
     * @param descriptor descriptor that was read
     */
    void didReadDescriptor(BluetoothDevice device, BluetoothGattDescriptor descriptor);

    /**
     * Device has written a value
     * @param device        Device that is doing the writing
     * @param characteristic    characteristic that was written to
     */
    void didWriteValue(BluetoothDevice device, BluetoothGattCharacteristic characteristic);

    /**
     * device characteristic value has been updated
     * @param device        device that is receiving the value
     * @param characteristic    characteristic that contains the value
     */
    void didUpdateValue(BluetoothDevice device, BluetoothGattCharacteristic characteristic);

    /**
     * Device has updated the notification state of a characteristic
     * @param device        device whose notification state changed
     * @param characteristic    characteristic whose notification state changed
     */
    void didUpdateNotificationState(BluetoothDevice device, BluetoothGattCharacteristic characteristic);
}
