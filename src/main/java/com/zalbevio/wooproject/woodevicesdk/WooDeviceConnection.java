/*
 * Adapts a Bluetooth Connection to the DeviceConnection interface for WOO devices. Each method
 * wraps a callback from the connection in a Single, maps the connection's result enums onto the
 * device ones and wraps found peripherals as WooPeripheral. connectedWooPeripheral holds the
 * current device: connectDevice sets it once a link is made, and disconnectDevice clears it.
 * connectDevice also listens for a RECONNECTING state published by the peripheral's connection
 * manager, then disconnects, waits and runs doReconnect. doReconnect scans and connects again and
 * hands each failure back to the manager's doReconnect, so the manager counts the attempts and
 * decides when to stop.
 */
package com.zalbevio.wooproject.woodevicesdk;

import android.content.Context;
import android.util.Pair;

import com.zalbevio.wooproject.ble.v2.BluetoothManager;
import com.zalbevio.wooproject.connectionsdk.BleDevicesFilter;
import com.zalbevio.wooproject.connectionsdk.ConnectResult;
import com.zalbevio.wooproject.connectionsdk.Connection;
import com.zalbevio.wooproject.connectionsdk.DisconnectResult;
import com.zalbevio.wooproject.connectionsdk.DiscoverResult;
import com.zalbevio.wooproject.connectionsdk.Peripheral;
import com.zalbevio.wooproject.connectionsdk.exception.ConnectException;
import com.zalbevio.wooproject.connectionsdk.exception.DisconnectException;
import com.zalbevio.wooproject.connectionsdk.exception.DiscoverException;
import com.zalbevio.wooproject.devicesdk.DeviceConnection;
import com.zalbevio.wooproject.devicesdk.FirmwareUpdateStatus;
import com.zalbevio.wooproject.devicesdk.enums.DeviceConnectResult;
import com.zalbevio.wooproject.devicesdk.enums.DeviceDisconnectResult;
import com.zalbevio.wooproject.devicesdk.enums.DeviceDiscoverResult;
import com.zalbevio.wooproject.devicesdk.enums.DevicePeripheralConnectionStatus;
import com.zalbevio.wooproject.devicesdk.enums.ReconnectStrategy;
import com.zalbevio.wooproject.devicesdk.util.LogProvider;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class WooDeviceConnection implements DeviceConnection<WooPeripheral> {

    private static final String TAG = WooDeviceConnection.class.getSimpleName();

    private Connection connection;

    private LogProvider logProvider;

    private WooPeripheral connectedWooPeripheral;

    /**
     * The reference is weak, so this object does not keep the Context alive; once the Context is
     * collected, updateFirmware passes null on.
     */
    private final WeakReference<Context> weakContext;

    public WooDeviceConnection(Context context, LogProvider logProvider){
        connection = new BluetoothManager(context);
        this.logProvider = logProvider;
        weakContext = new WeakReference<>(context);
    }

    @Override
    public WooPeripheral getCurrentPeripheral() {
        return connectedWooPeripheral;
    }

    @Override
    public Observable<Void> dispose() {
        // This only starts a disconnect of the current device and does not wait for it; the stream
        // completes at once either way.
        return Observable.create(e -> {
            if (connectedWooPeripheral != null) {
                disconnectDevice(connectedWooPeripheral).subscribe();
            }

            e.onComplete();
        });
    }

    @Override
    public Single<Pair<ArrayList<WooPeripheral>, DeviceDiscoverResult>> discoverDevices() {
        return Single.create(e -> {
            // The filter, built from the name "woo" and the default threshold, decides which
            // peripherals come back.
            connection.discoverDevices(new BleDevicesFilter("woo", BleDevicesFilter.DEFAULT_THRESHOLD))
                    .subscribe(
                            discoverResultListPair -> {
                                // NO_DEVICES_FOUND counts as success here, and the reported result
                                // is recomputed from the size of the wrapped list; any other
                                // result becomes a DiscoverException that carries it.
                                if (discoverResultListPair.second == DiscoverResult.FOUND_DEVICES ||
                                        discoverResultListPair.second == DiscoverResult.NO_DEVICES_FOUND) {
                                    ArrayList<WooPeripheral> wooDevices = new ArrayList<>(discoverResultListPair.first.size());

                                    for (Peripheral peripheral : discoverResultListPair.first) {
                                        // Each wrapper shares this object's connection and log
                                        // provider.
                                        wooDevices.add(new WooPeripheral(peripheral, logProvider, connection));
                                    }

                                    // For example, FOUND_DEVICES with an empty list yields
                                    // NO_DEVICES_FOUND, just as NO_DEVICES_FOUND does.
                                    DeviceDiscoverResult discoverResult = wooDevices.size() == 0 ? DeviceDiscoverResult.NO_DEVICES_FOUND : DeviceDiscoverResult.FOUND_DEVICES;

                                    e.onSuccess(new Pair<>(wooDevices, discoverResult));
                                } else {
                                    e.onError(new DiscoverException(discoverResultListPair.second));
                                }
            }, error -> {
                e.onError(new DiscoverException(DiscoverResult.UNKNOWN, error));
            });
        });
    }

    @Override
    public Single<Pair<WooPeripheral, DeviceDiscoverResult>> scanDevice(String serialNumber) {
        return Single.create(e -> {
            connection.scanDevice(serialNumber)
                    .subscribe(discoverResultPair -> {
                        // A missing device is reported as success with a null peripheral, so
                        // callers must check the first value before using it.
                        if (discoverResultPair.second == DiscoverResult.NO_DEVICES_FOUND) {
                            e.onSuccess(new Pair<>(null, DeviceDiscoverResult.NO_DEVICES_FOUND));
                        } else if (discoverResultPair.second == DiscoverResult.FOUND_DEVICES) {
                            WooPeripheral woo = new WooPeripheral(discoverResultPair.first, logProvider, connection);

                            e.onSuccess(new Pair<>(woo, DeviceDiscoverResult.FOUND_DEVICES));
                        } else {
                            e.onError(new DiscoverException(discoverResultPair.second));
                        }
                    }, error -> {
                        e.onError(new DiscoverException(DiscoverResult.UNKNOWN, error));
                    });
        });
    }

    /**
     * Scans by the peripheral's advertising name and, when the device is found, refreshes and
     * returns the same instance instead of creating a new WooPeripheral, so doReconnect connects
     * the very object whose manager it calls on failure.
     */
    public Single<Pair<WooPeripheral, DeviceDiscoverResult>> scanDevice(WooPeripheral wooPeripheral) {
        return Single.create(e -> {
            connection.scanDevice(wooPeripheral.getDeviceAdvertisingName())
                    .subscribe(discoverResultPair -> {
                        if (discoverResultPair.second == DiscoverResult.NO_DEVICES_FOUND) {
                            e.onSuccess(new Pair<>(null, DeviceDiscoverResult.NO_DEVICES_FOUND));
                        } else if (discoverResultPair.second == DiscoverResult.FOUND_DEVICES) {
                            wooPeripheral.updateFromDevicePeripheral(discoverResultPair.first);

                            e.onSuccess(new Pair<>(wooPeripheral, DeviceDiscoverResult.FOUND_DEVICES));
                        } else {
                            e.onError(new DiscoverException(discoverResultPair.second));
                        }
                    }, error -> {
                        e.onError(new DiscoverException(DiscoverResult.UNKNOWN, error));
                    });
        });
    }

    @Override
    public Single<Pair<WooPeripheral, DeviceConnectResult>> connectDevice(WooPeripheral wooPeripheral) {
        return Single.create(e -> {
            // disconnect the currently connected peripheral first
            if (connectedWooPeripheral != null && connectedWooPeripheral.getPeripheralConnectionStatus() == DevicePeripheralConnectionStatus.CONNECTED) {
                connection.disconnectDevice(connectedWooPeripheral.getPeripheral())
                        .subscribe((connectResultPair, error) -> {
                            if (error != null) {
                                logProvider.logRemotely(error);
                            }
                        });

                // When the same peripheral is reconnected, its own disconnectDevice is skipped, so
                // only the underlying link is dropped.
                if (connectedWooPeripheral != wooPeripheral) {
                    connectedWooPeripheral.disconnectDevice();
                }
            }

            connection.connectDevice(wooPeripheral.getPeripheral())
                    .subscribe(connectResultPair -> {
                        // A FAILED connect is delivered as a success value carrying FAILED, not as
                        // an error; only thrown errors reach onError.
                        if (connectResultPair.second == ConnectResult.FAILED) {
                            e.onSuccess(new Pair<>(wooPeripheral, DeviceConnectResult.FAILED));
                        } else {
                            // This is set before the firmware requests run, so the device counts
                            // as current even if those requests fail.
                            connectedWooPeripheral = wooPeripheral;

                            // A peripheral already in RECONNECTING gets no further listener;
                            // otherwise the listener added here reacts to each later RECONNECTING
                            // emission.
                            if(wooPeripheral.getPeripheralConnectionStatus() != DevicePeripheralConnectionStatus.RECONNECTING) {
                                wooPeripheral.getDeviceConnectionUpdatesSubject()
                                        .filter(updatedPeripheral -> {
                                            return (updatedPeripheral.getPeripheralConnectionStatus() == DevicePeripheralConnectionStatus.RECONNECTING);
                                        })
                                        .subscribe(updatedPeripheral -> {
                                            // For example, under AGGRESSIVE the disconnect result
                                            // is delayed 1 s and under other strategies 10 s;
                                            // doReconnect then runs whether the disconnect
                                            // succeeded or failed.
                                            disconnectDevice((WooPeripheral)updatedPeripheral)
                                                    .delay(wooPeripheral.getConnectionManager().getReconnectStrategy() == ReconnectStrategy.AGGRESSIVE ? 1 : 10, TimeUnit.SECONDS)//AGGRESSIVE has 1 sec delay (after dc)
                                                    .subscribe(disconnectResultPair -> doReconnect(wooPeripheral),
                                                    throwable -> doReconnect(wooPeripheral));
                                        });
                            }

                            wooPeripheral.connectDevice();

                            wooPeripheral.getPeripheralConnection()
                                    .requestFirmware()
                                    .flatMap(firmwareVersion -> {
                                        wooPeripheral.setFirmwareVersion(firmwareVersion);

                                        if (wooPeripheral.supportsModeSwitch()) {
                                            return wooPeripheral.getPeripheralConnection().requestFirmwareMode();
                                        } else {
                                            return Single.just(0);
                                        }
                                    }).subscribe( fwMode -> {
                                wooPeripheral.setFirmwareMode(fwMode);

                                e.onSuccess(new Pair<>(wooPeripheral, DeviceConnectResult.SUCCESS));
                            }, error -> e.onError(new ConnectException(ConnectResult.FAILED, error)));
                        }
                    }, error -> e.onError(new ConnectException(ConnectResult.FAILED, error)));
        });
    }

    @Override
    public Single<Pair<WooPeripheral, DeviceDisconnectResult>> disconnectDevice(WooPeripheral wooPeripheral) {
        return Single.create(e -> {
            // An already disconnected device gets only its local cleanup: no request goes to the
            // connection, and connectedWooPeripheral is left unchanged.
            if (wooPeripheral.getPeripheralConnectionStatus() == DevicePeripheralConnectionStatus.DISCONNECTED) {
                wooPeripheral.disconnectDevice();

                e.onSuccess(new Pair<>(wooPeripheral, DeviceDisconnectResult.SUCCESS));
                return;
            }

            connection.disconnectDevice(wooPeripheral.getPeripheral())
                    .subscribe(disconnectResultPair -> {
                        // Any result other than SUCCESS maps to FAILED but is still delivered as a
                        // success value, and the current device is cleared in both cases.
                        DeviceDisconnectResult disconnectResult = disconnectResultPair.second == DisconnectResult.SUCCESS ? DeviceDisconnectResult.SUCCESS : DeviceDisconnectResult.FAILED;

                        wooPeripheral.disconnectDevice();

                        connectedWooPeripheral = null;

                        e.onSuccess(new Pair<>(wooPeripheral, disconnectResult));
                    }, error -> {
                        // On error the Single fails first, and the local cleanup and clearing
                        // still run afterwards.
                        e.onError(new DisconnectException(DisconnectResult.FAILED, error));

                        wooPeripheral.disconnectDevice();
                        connectedWooPeripheral = null;
                    });
        });
    }

    @Override
    public Observable<FirmwareUpdateStatus> updateFirmware(WooPeripheral wooPeripheral, byte[] firmwarePayload) {
        return wooPeripheral.getFirmwareManager().updateFirmware(firmwarePayload, this, weakContext.get());
    }

    private void doReconnect(WooPeripheral wooPeripheral) {
        // The 15 s timeout covers the scan and the connect together; a timeout, a missing device
        // or any other error is logged and passed back to the manager's doReconnect, which either
        // schedules the next attempt or stops at its limit.
        scanDevice(wooPeripheral)
                .flatMap(scanDevicePair -> {
                    if (scanDevicePair.second != DeviceDiscoverResult.FOUND_DEVICES) {
                        return Single.error(new DiscoverException(DiscoverResult.NO_DEVICES_FOUND));
                    } else {
                        return connectDevice(scanDevicePair.first);
                    }
                })
                .timeout(15, TimeUnit.SECONDS)
                .subscribe(connectDevicePair -> {
                    // A FAILED connect result is treated like an error and also triggers the
                    // manager's next attempt.
                    if (connectDevicePair.second != DeviceConnectResult.SUCCESS ) {
                        wooPeripheral.getConnectionManager().doReconnect();
                    } else {
                        // success
                        logProvider.debug(TAG, "WOO successfully reconnected");

                        // start house keeping
                        wooPeripheral.startHouseKeeping();
                    }
                }, e -> {
                    logProvider.logRemotely(e);

                    wooPeripheral.getConnectionManager().doReconnect();
                });
    }
}
