package com.lanviro.rigablue;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.List;

/*
 * Stand-in for the rigablue BLE library's connected device (the library is not served by any
 * registry here), written from its caller (FirmwareUpdateProcessor2_1) on android.bluetooth: one
 * GATT connection made by RigLeConnectionManager. It discovers the services, writes
 * characteristics, and passes the connection's events on to its observer (on the main thread) and
 * to a firmware update running on it.
 */
public class RigLeBaseDevice implements IRigCoreBluetoothDeviceObserver {

    private final RigCoreBluetooth mCore = RigCoreBluetooth.getInstance();
    private final BluetoothGatt mGatt;
    private volatile IRigLeBaseDeviceObserver mObserver;
    private volatile RigFirmwareUpdateManager mUpdateManager;

    RigLeBaseDevice(BluetoothGatt gatt) {
        mGatt = gatt;
    }

    public void setObserver(IRigLeBaseDeviceObserver observer) {
        mObserver = observer;
    }

    public void runDiscovery() {
        // A discovery that cannot start ends at once, with the services known so far.
        if (!mGatt.discoverServices()) servicesDiscovered();
    }

    public List<BluetoothGattService> getServiceList() {
        return mGatt.getServices();
    }

    BluetoothGatt getGatt() {
        return mGatt;
    }

    void setUpdateManager(RigFirmwareUpdateManager updateManager) {
        mUpdateManager = updateManager;
    }

    /** Starts an acknowledged write of the value; false if it could not be started. */
    @SuppressWarnings("deprecation")
    boolean writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value) {
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        characteristic.setValue(value);
        return mGatt.writeCharacteristic(characteristic);
    }

    void servicesDiscovered() {
        mCore.post(() -> {
            IRigLeBaseDeviceObserver observer = mObserver;
            if (observer != null) observer.discoveryDidComplete(this);
        });
    }

    void characteristicWritten(BluetoothGattCharacteristic characteristic, int status) {
        RigFirmwareUpdateManager updateManager = mUpdateManager;
        if (updateManager != null) updateManager.didWrite(this, characteristic, status);
        if (status == BluetoothGatt.GATT_SUCCESS) didWriteValue(mGatt.getDevice(), characteristic);
    }

    void connectionClosed() {
        RigFirmwareUpdateManager updateManager = mUpdateManager;
        if (updateManager != null) updateManager.connectionLost(this);
    }

    @Override
    public void didWriteValue(BluetoothDevice device, BluetoothGattCharacteristic characteristic) {
        mCore.post(() -> {
            IRigLeBaseDeviceObserver observer = mObserver;
            if (observer != null) observer.didWriteValue(this, characteristic);
        });
    }

    @Override
    public void didUpdateValue(BluetoothDevice device, BluetoothGattCharacteristic characteristic) {
        mCore.post(() -> {
            IRigLeBaseDeviceObserver observer = mObserver;
            if (observer != null) observer.didUpdateValue(this, characteristic);
        });
    }

    @Override
    public void didUpdateNotificationState(BluetoothDevice device, BluetoothGattCharacteristic characteristic) {
        mCore.post(() -> {
            IRigLeBaseDeviceObserver observer = mObserver;
            if (observer != null) observer.didUpdateNotifyState(this, characteristic);
        });
    }

    @Override
    public void didReadDescriptor(BluetoothDevice device, BluetoothGattDescriptor descriptor) {
        // The device observer has no descriptor-read event, and this device reads no descriptors.
    }
}
