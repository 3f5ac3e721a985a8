package com.lanviro.rigablue;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;

/*
 * Stand-in for the rigablue BLE library's connection manager (the library is not served by any
 * registry here), written from its caller (FirmwareUpdateProcessor2_1) on android.bluetooth:
 * connects a discovered device over GATT within a time limit, tells its observer (on the main
 * thread) of the connection, its failure or time-out and of disconnection, and hands the GATT
 * events of a connected device to its RigLeBaseDevice.
 */
public class RigLeConnectionManager {

    private static RigLeConnectionManager sInstance;

    private final RigCoreBluetooth mCore = RigCoreBluetooth.getInstance();
    private volatile IRigLeConnectionManagerObserver mObserver;

    public static synchronized RigLeConnectionManager getInstance() {
        if (sInstance == null) {
            sInstance = new RigLeConnectionManager();
        }
        return sInstance;
    }

    public void setObserver(IRigLeConnectionManagerObserver observer) {
        mObserver = observer;
    }

    public void connectDevice(RigAvailableDeviceData deviceData, int timeoutMs) {
        Connection connection = new Connection(deviceData);
        BluetoothGatt gatt = deviceData.getBluetoothDevice().connectGatt(mCore.getContext(), false, connection, BluetoothDevice.TRANSPORT_LE);
        if (gatt == null) {
            connectionFailed(deviceData);
            return;
        }
        mCore.opened(gatt);
        connection.start(gatt, timeoutMs);
    }

    public void disconnectDevice(RigLeBaseDevice device) {
        if (device == null) return;
        BluetoothGatt gatt = device.getGatt();
        if (mCore.close(gatt)) disconnected(device, gatt.getDevice());
    }

    private void disconnected(RigLeBaseDevice device, BluetoothDevice bluetoothDevice) {
        device.connectionClosed();
        mCore.post(() -> {
            IRigLeConnectionManagerObserver observer = mObserver;
            if (observer != null) observer.didDisconnectDevice(bluetoothDevice);
        });
    }

    private void connectionFailed(RigAvailableDeviceData deviceData) {
        mCore.post(() -> {
            IRigLeConnectionManagerObserver observer = mObserver;
            if (observer != null) observer.deviceConnectionDidFail(deviceData);
        });
    }

    /** The GATT callback of one connection; its run() is the connect time-out. */
    private class Connection extends BluetoothGattCallback implements Runnable {

        private final RigAvailableDeviceData mData;
        private BluetoothGatt mGatt;
        private boolean mConnecting = true;
        private RigLeBaseDevice mDevice;

        Connection(RigAvailableDeviceData data) {
            mData = data;
        }

        synchronized void start(BluetoothGatt gatt, int timeoutMs) {
            mGatt = gatt;
            if (!mConnecting) return;
            mCore.postDelayed(this, timeoutMs);
            gatt.connect();
        }

        @Override
        public void run() {
            synchronized (this) {
                if (!mConnecting) return;
                mConnecting = false;
            }
            mCore.close(mGatt);
            mCore.post(() -> {
                IRigLeConnectionManagerObserver observer = mObserver;
                if (observer != null) observer.deviceConnectionDidTimeout(mData);
            });
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            RigLeBaseDevice device;
            synchronized (this) {
                if (mConnecting) {
                    mConnecting = false;
                    mCore.cancel(this);
                    if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                        mDevice = new RigLeBaseDevice(gatt);
                        RigLeBaseDevice connected = mDevice;
                        mCore.post(() -> {
                            IRigLeConnectionManagerObserver observer = mObserver;
                            if (observer != null) observer.didConnectDevice(connected);
                        });
                    } else {
                        mCore.close(gatt);
                        connectionFailed(mData);
                    }
                    return;
                }
                device = mDevice;
            }
            if (newState == BluetoothProfile.STATE_DISCONNECTED && device != null && mCore.close(gatt)) {
                disconnected(device, gatt.getDevice());
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            RigLeBaseDevice device = device();
            if (device != null) device.servicesDiscovered();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            RigLeBaseDevice device = device();
            if (device != null) device.characteristicWritten(characteristic, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            RigLeBaseDevice device = device();
            if (device != null) device.didUpdateValue(gatt.getDevice(), characteristic);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            RigLeBaseDevice device = device();
            if (device != null && status == BluetoothGatt.GATT_SUCCESS) device.didUpdateNotificationState(gatt.getDevice(), descriptor.getCharacteristic());
        }

        private synchronized RigLeBaseDevice device() {
            return mDevice;
        }
    }
}
