/*
 * Contract for discovering, scanning for, connecting and disconnecting peripherals, each as a
 * Single pairing the result with a status enum; recycleConnection passes a flag to the
 * implementation.
 */
package com.zalbevio.wooproject.connectionsdk;

import android.util.Pair;

import io.reactivex.Single;

import java.util.ArrayList;

public interface Connection {
    Single<Pair<ArrayList<Peripheral>, DiscoverResult>> discoverDevices(BleDevicesFilter bleDevicesFilter);

    Single<Pair<Peripheral, DiscoverResult>> scanDevice(String deviceName);

    Single<Pair<Peripheral, ConnectResult>> connectDevice(Peripheral device);

    Single<Pair<Peripheral, DisconnectResult>> disconnectDevice(Peripheral device);

    void recycleConnection(boolean recycleConnection);
}
