package com.zalbevio.wooproject.devicesdk;

import android.util.Pair;

import com.zalbevio.wooproject.devicesdk.enums.DeviceConnectResult;
import com.zalbevio.wooproject.devicesdk.enums.DeviceDisconnectResult;
import com.zalbevio.wooproject.devicesdk.enums.DeviceDiscoverResult;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;

/*
 *
 * A general API to connect with devices
 *
 * */
public interface DeviceConnection <P extends DevicePeripheral> {

    /***
     * Dispose all data on this device connection
     *
     * */
    Observable<Void> dispose();



    /*
     * Scan/discover nearby devices
     *
     * */
    Single<Pair<ArrayList<P>, DeviceDiscoverResult>> discoverDevices();

    /*
     * Connect device
     *
     * Should be called after discovering devices
     *
     * */
    Single<Pair<P, DeviceConnectResult>> connectDevice(P peripheral);

    /*
     * Disconnect device
     *
     * Should be called after connecting device
     *
     * */
    Single<Pair<P, DeviceDisconnectResult>> disconnectDevice(P peripheral);

    /* Scan for a specific device
     * */
    Single<Pair<P, DeviceDiscoverResult>> scanDevice(String deviceAdvertisingName);

    /***
     * should be called when connected to a device
     * */
    P getCurrentPeripheral();

    /***
     * update firmware for a given peripheral
     * */
    Observable<FirmwareUpdateStatus> updateFirmware(P peripheral, byte[] firmwareBytes);
}
