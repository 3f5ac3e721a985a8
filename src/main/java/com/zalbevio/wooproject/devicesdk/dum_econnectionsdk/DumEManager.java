/*
 * Implements Connection without hardware: each method returns a Single that completes shortly
 * after a 1 ms Observable.timer, using DumEPeripheral objects and a success result. Discovery
 * builds fresh peripherals on every subscription, scanning builds one carrying the requested name,
 * and connect and disconnect wait on the peripheral's own Single before reporting SUCCESS. Nothing
 * is cached between calls. Because Observable.timer uses RxJava's computation scheduler by
 * default, results arrive off the subscribing thread.
 */
package com.zalbevio.wooproject.devicesdk.dum_econnectionsdk;

import android.util.Pair;

import com.zalbevio.wooproject.connectionsdk.BleDevicesFilter;
import com.zalbevio.wooproject.connectionsdk.ConnectResult;
import com.zalbevio.wooproject.connectionsdk.Connection;
import com.zalbevio.wooproject.connectionsdk.DisconnectResult;
import com.zalbevio.wooproject.connectionsdk.DiscoverResult;
import com.zalbevio.wooproject.connectionsdk.Peripheral;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class DumEManager implements Connection {

    /**
     * Does nothing; this class keeps no connection state to release.
     */
    @Override
    public void recycleConnection(boolean recycleAll) {

    }

    @Override
    public Single<Pair<ArrayList<Peripheral>, DiscoverResult>> discoverDevices(final BleDevicesFilter bleDevicesFilter) {
        return Single.create((SingleOnSubscribe<Pair<ArrayList<Peripheral>,DiscoverResult>>)  singleEmitter -> {
            Observable.timer(1 , TimeUnit.MILLISECONDS)
                    .subscribe(aLong -> {
                        // Each subscription yields eight new peripherals, each with its own random
                        // advertising name; the initial capacity of 7 only sizes the backing
                        // array, which grows to hold the eighth. The filter argument is never
                        // consulted.
                        ArrayList<Peripheral> peripherals = new ArrayList<>(7);
                        for (int index = 0; index < 8; index++) {
                            peripherals.add(new DumEPeripheral());
                        }
                        singleEmitter.onSuccess(new Pair<>(peripherals, DiscoverResult.FOUND_DEVICES));
                    });
        });
    }

    @Override
    public Single<Pair<Peripheral, DiscoverResult>> scanDevice(final String deviceAdvertisingName) {
        return Single.create(new SingleOnSubscribe<Pair<Peripheral,DiscoverResult>>(){
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull SingleEmitter<Pair<Peripheral,DiscoverResult>> singleEmitter) throws Exception {
                Observable.timer(1 , TimeUnit.MILLISECONDS)
                        .subscribe(aLong -> {
                            // The cast reaches setDeviceAdvertisingName on DumEPeripheral, so the
                            // result reports the requested name instead of its random default.
                            Peripheral peripheral = new DumEPeripheral();
                            ((DumEPeripheral)peripheral).setDeviceAdvertisingName(deviceAdvertisingName);
                            singleEmitter.onSuccess(new Pair<>(peripheral, DiscoverResult.FOUND_DEVICES));
                        });
            }
        });
    }

    @Override
    public Single<Pair<Peripheral, ConnectResult>> connectDevice(Peripheral peripheral) {
        return Single.create(new SingleOnSubscribe<Pair<Peripheral,ConnectResult>>(){
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull SingleEmitter<Pair<Peripheral,ConnectResult>> singleEmitter) throws Exception {

                Observable.timer(1 , TimeUnit.MILLISECONDS)
                        .subscribe(aLong -> {
                            // Completes only after the peripheral's own connect finishes, about
                            // one second later for a DumEPeripheral, and reports SUCCESS whatever
                            // connectResult holds.
                            peripheral.connectDevice().subscribe(connectResult -> {
                                singleEmitter.onSuccess(new Pair<>(peripheral, ConnectResult.SUCCESS));
                            });

                        });
            }
        });
    }

    @Override
    public Single<Pair<Peripheral, DisconnectResult>> disconnectDevice(Peripheral peripheral) {
        return Single.create(new SingleOnSubscribe<Pair<Peripheral,DisconnectResult>>(){
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull SingleEmitter<Pair<Peripheral,DisconnectResult>> singleEmitter) throws Exception {

                Observable.timer(1 , TimeUnit.MILLISECONDS)
                        .subscribe(aLong -> {
                            // Same pattern as connecting: waits for the peripheral's disconnect,
                            // then reports SUCCESS regardless of disconnectResult.
                            peripheral.disconnectDevice().subscribe(disconnectResult -> {
                                singleEmitter.onSuccess(new Pair<>(peripheral, DisconnectResult.SUCCESS));
                            });

                        });
            }
        });
    }
}
