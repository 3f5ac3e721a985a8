/*
 * Binder that DeviceService hands to bound clients. It implements the device connection interface
 * by passing every call except dispose straight to the wrapped connection and returning its Single
 * or Observable unchanged. Clients in the same process can cast the IBinder they receive to this
 * class to discover, scan, connect, disconnect and update firmware.
 */
package com.zalbevio.wooproject.services;

import android.os.Binder;
import android.util.Pair;

import com.zalbevio.wooproject.devicesdk.DeviceConnection;
import com.zalbevio.wooproject.devicesdk.DevicePeripheral;
import com.zalbevio.wooproject.devicesdk.FirmwareUpdateStatus;
import com.zalbevio.wooproject.devicesdk.enums.DeviceConnectResult;
import com.zalbevio.wooproject.devicesdk.enums.DeviceDisconnectResult;
import com.zalbevio.wooproject.devicesdk.enums.DeviceDiscoverResult;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;

public class DeviceBinder extends Binder implements DeviceConnection<DevicePeripheral> {

    /**
     * Created and owned by DeviceService; the binder never replaces it.
     */
    private final DeviceConnection deviceConnection;

    public DeviceBinder(DeviceConnection deviceConnection) {
        this.deviceConnection = deviceConnection;
    }

    @Override
    public DevicePeripheral getCurrentPeripheral() {
        return deviceConnection.getCurrentPeripheral();
    }

    @Override
    public Single<Pair<ArrayList<DevicePeripheral>, DeviceDiscoverResult>> discoverDevices() {
        return deviceConnection.discoverDevices();
    }

    @Override
    public Single<Pair<DevicePeripheral, DeviceDiscoverResult>> scanDevice(String deviceId) {
        return deviceConnection.scanDevice(deviceId);
    }

    @Override
    public Single<Pair<DevicePeripheral, DeviceConnectResult>> connectDevice(DevicePeripheral device) {
        return deviceConnection.connectDevice(device);
    }

    @Override
    public Single<Pair<DevicePeripheral, DeviceDisconnectResult>> disconnectDevice(DevicePeripheral device) {
        return deviceConnection.disconnectDevice(device);
    }

    @Override
    public Observable<FirmwareUpdateStatus> updateFirmware(DevicePeripheral device, byte[] binary) {
        return deviceConnection.updateFirmware(device, binary);
    }

    /**
     * dispose is not forwarded. The wrapped connection is disposed only by
     * DeviceService.onDestroy.
     */
    @Override
    public Observable<Void> dispose() {
        return null;
    }

}
