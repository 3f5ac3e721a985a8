/*
 * Implements the Connection contract on Android's Bluetooth LE stack: scans run through the Nordic
 * compat scanner wrapped in RxJava Singles, while connecting and disconnecting go through the
 * Peripheral itself. Both scan methods first call recycleBle on the subscribing thread, which may
 * switch the adapter off and on and block for seconds. Each then starts a scan whose
 * BleScanCallback stream is cut to its first emission. recycleConnection sets the flag that
 * recycleBle reads, so it must be called before a scan to affect it; the scan counter and failure
 * latch last for the life of the instance.
 */
package com.zalbevio.wooproject.ble.v2;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.util.Pair;

import com.zalbevio.wooproject.connectionsdk.BleDevicesFilter;
import com.zalbevio.wooproject.connectionsdk.ConnectResult;
import com.zalbevio.wooproject.connectionsdk.Connection;
import com.zalbevio.wooproject.connectionsdk.DisconnectResult;
import com.zalbevio.wooproject.connectionsdk.DiscoverResult;
import com.zalbevio.wooproject.connectionsdk.Peripheral;
import com.zalbevio.wooproject.connectionsdk.exception.ConnectException;
import com.zalbevio.wooproject.connectionsdk.exception.DisconnectException;
import com.zalbevio.wooproject.connectionsdk.exception.DiscoverException;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

public class BluetoothManager implements Connection {
    /**
     * Held weakly; weakContext.get() may return null once the context is collected, and that null
     * is passed on to each BleScanCallback.
     */
    private final WeakReference<Context> weakContext;
    private final BluetoothLeScannerCompat bluetoothLeScannerCompat;
    /**
     * Set only through recycleConnection and false until then, so no recycle happens by default.
     */
    private boolean bleRecycleEnabled;
    /**
     * Stays null when the system Bluetooth service is unavailable; recycleBle then skips the
     * off/on cycle.
     */
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Counts every call to recycleBle, including ones that skip the cycle, so its parity decides
     * which scans recycle.
     */
    private int recycleBleCount;
    /**
     * Latched to true after the first failed recycle and never reset, ending recycling for this
     * instance.
     */
    private boolean disableBleRecycle;
    /** The running scan's callback: the scanner holds it only weakly. */
    private BleScanCallback scanCallback;

    public BluetoothManager(Context context) {
        this.weakContext = new WeakReference<>(context);
        this.bluetoothLeScannerCompat = BluetoothLeScannerCompat.getScanner();
        this.bleRecycleEnabled = false;
        android.bluetooth.BluetoothManager bluetoothManager = (android.bluetooth.BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            this.bluetoothAdapter = bluetoothManager.getAdapter();
        }
    }

    @Override
    public Single<Pair<ArrayList<Peripheral>, DiscoverResult>> discoverDevices(BleDevicesFilter bleDevicesFilter) {
        // The work runs on subscribe, not here: recycleBle may block the subscribing thread before
        // the scan starts.
        return Single.create(emitter -> {
            recycleBle();

            // Registering the inner subscription as the outer disposable means disposing the
            // returned Single also disposes the scan chain, which runs the cancellable and stops
            // the scan.
            emitter.setDisposable(Single.create((SingleOnSubscribe<Pair<ArrayList<Peripheral>, DiscoverResult>>)
                            scanDevicesEmitter -> {
                        // Low-latency mode with a 4000 ms report delay delivers results in
                        // batches; under the 7-second timeout below, about one batch fits before
                        // the scan fails.
                        ScanSettings settings = new ScanSettings.Builder()
                                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                                .setReportDelay(4000)
                                .setUseHardwareBatchingIfSupported(false)
                                .build();
                        // No scanner-level filtering here; the only filter passed along is
                        // bleDevicesFilter, given to the callback.
                        List<ScanFilter> filters = new ArrayList<>();

                        BleScanCallback callback = scanCallback = new BleScanCallback(weakContext.get(), bleDevicesFilter);
                        // take(1) keeps only the first result pair; both handlers stop the scan
                        // before completing the inner Single so the radio is not left scanning.
                        Disposable scanDisposable = callback.subscribe()
                                .take(1)
                                .subscribe(pair -> {
                                            bluetoothLeScannerCompat.stopScan(callback);
                                            scanDevicesEmitter.onSuccess(pair);
                                        },
                                        throwable -> {
                                            bluetoothLeScannerCompat.stopScan(callback);
                                            scanDevicesEmitter.onError(throwable);
                                        });
                        // Set before startScan so a timeout or outer dispose arriving at any point
                        // still disposes the subscription and stops the scan.
                        scanDevicesEmitter.setCancellable(() -> {
                            scanDisposable.dispose();
                            bluetoothLeScannerCompat.stopScan(callback);
                        });
                        // The chain below gives this scan 7 seconds; any error, including the
                        // timeout, reaches the outer emitter as a DiscoverException with
                        // DiscoverResult.UNKNOWN.
                        bluetoothLeScannerCompat.startScan(filters, settings, callback);
                    })
                    .timeout(7, TimeUnit.SECONDS)
                    .doOnError(throwable -> {
                    })
                    .subscribe(discoverResultPair -> emitter.onSuccess(discoverResultPair),
                            throwable -> emitter.onError(new DiscoverException(DiscoverResult.UNKNOWN, throwable))));
        });
    }


    @Override
    public Single<Pair<Peripheral, DiscoverResult>> scanDevice(String deviceName) {
        // Same scan flow as discoverDevices, narrowed to one name and reduced to a single
        // Peripheral.
        return Single.create(emitter -> {
            recycleBle();
            emitter.setDisposable(Single.create((SingleOnSubscribe<Pair<ArrayList<Peripheral>, DiscoverResult>>) scanDevicesEmitter -> {
                ScanSettings settings = new ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                        .setReportDelay(4000)
                        .setUseHardwareBatchingIfSupported(false)
                        .build();

                List<ScanFilter> filters = new ArrayList<>();

                // add filter by device name
                ScanFilter scanFilter = new ScanFilter.Builder()
                        .setDeviceName(deviceName)
                        .build();
                // The scanner-level filter matches the advertised name exactly, while the
                // BleDevicesFilter below matches it as a case-insensitive prefix with RSSI above
                // -150, so a device must pass both.
                filters.add(scanFilter);
                BleScanCallback bleScanCallback = scanCallback = new BleScanCallback(weakContext.get(),new BleDevicesFilter(deviceName, BleDevicesFilter.DEFAULT_THRESHOLD));
                Disposable scanDisposable = bleScanCallback.subscribe()
                        .take(1)
                        .subscribe(pair -> {
                                    bluetoothLeScannerCompat.stopScan(bleScanCallback);
                                    scanDevicesEmitter.onSuccess(pair);
                                },
                                throwable -> {
                                    bluetoothLeScannerCompat.stopScan(bleScanCallback);
                                    scanDevicesEmitter.onError(throwable);
                                });
                scanDevicesEmitter.setCancellable(() -> {
                    scanDisposable.dispose();
                    bluetoothLeScannerCompat.stopScan(bleScanCallback);
                });
                bluetoothLeScannerCompat.startScan(filters, settings, bleScanCallback);
            })
                    .timeout(7, TimeUnit.SECONDS)
                    .doOnError(throwable -> {
                    }).subscribe(discoverResultPair -> {
                        // Both checks are needed: FOUND_DEVICES with an empty list still yields
                        // NO_DEVICES_FOUND, and with several matches only index 0 is returned.
                        if (discoverResultPair.second == DiscoverResult.FOUND_DEVICES && discoverResultPair.first.size() != 0) {
                            Peripheral bluetoothDevice = discoverResultPair.first.get(0);
                            emitter.onSuccess(new Pair<>(bluetoothDevice, DiscoverResult.FOUND_DEVICES));
                        } else {
                            // A miss is a success with a null Peripheral, not an error, so callers
                            // must check second before using first.
                            emitter.onSuccess(new Pair<>(null, DiscoverResult.NO_DEVICES_FOUND));
                        }
                    },
                    throwable -> emitter.onError(new DiscoverException(DiscoverResult.UNKNOWN, throwable))));
        });
    }

    @Override
    public Single<Pair<Peripheral, ConnectResult>> connectDevice(Peripheral bluetoothDevice) {
        return Single.create(emitter -> {
            // The inner Single wraps the peripheral's own connect, turning its errors into
            // ConnectException(FAILED). retry(1) resubscribes once on error, so the peripheral's
            // connectDevice runs at most twice, and the timeout sits after retry, so 7 seconds
            // covers both attempts together. A success may still carry ConnectResult.FAILED if the
            // peripheral emits it; any error reaches the caller as a ConnectException wrapping the
            // inner one.
            Single.create((SingleOnSubscribe<ConnectResult>)
                    singleEmitter -> bluetoothDevice.connectDevice()
                            .subscribe(singleEmitter::onSuccess, throwable -> singleEmitter.onError(new ConnectException(ConnectResult.FAILED, throwable)))
            )
                    .retry(1)
                    .timeout(7, TimeUnit.SECONDS)
                    .doOnError(throwable -> {
                    })
                    .subscribe(connectResult -> emitter.onSuccess(new Pair<>(bluetoothDevice, connectResult)),
                            throwable -> emitter.onError(new ConnectException(ConnectResult.FAILED, throwable)));
        });
    }

    @Override
    public Single<Pair<Peripheral, DisconnectResult>> disconnectDevice(Peripheral bluetoothDevice) {
        // No retry or timeout here: the Single waits as long as the peripheral's disconnect does,
        // and errors become DisconnectException(FAILED).
        return Single.create(emitter -> bluetoothDevice.disconnectDevice()
                .subscribe(disconnectResult -> emitter.onSuccess(new Pair<>(bluetoothDevice, disconnectResult)),
                        e -> emitter.onError(new DisconnectException(DisconnectResult.FAILED, e))));
    }

    @Override
    public void recycleConnection(boolean bleRecycleEnabled) {
        // Only stored; recycleBle reads it on the next scan.
        this.bleRecycleEnabled = bleRecycleEnabled;
    }

    /**
     * Turns the bluetooth adapter off and on again before every other scan,
     * when recycling is enabled.
     */
    private void recycleBle() {

        // Counter parity picks the scans: calls 0, 2, 4 may recycle while 1, 3, 5 never do, even
        // right after recycling is enabled.
        if ((recycleBleCount) % 2 == 0 && !disableBleRecycle) {
            // The adapter is cycled only when it exists and is already on.
            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled() && bleRecycleEnabled) {
                try {
                    // A false return from disable or enable throws into the catch below, as does
                    // an interrupted sleep.
                    if (!bluetoothAdapter.disable()) {
                        throw new IllegalStateException("Bluetooth adapter could not be disabled");
                    }
                    // Polls every 500 ms until STATE_OFF, then likewise until STATE_ON, then waits
                    // 1000 ms more, so a cycle blocks for at least one second.
                    while (bluetoothAdapter.getState() != BluetoothAdapter.STATE_OFF) {
                        Thread.sleep(500);
                    }
                    if (!bluetoothAdapter.enable()) {
                        throw new IllegalStateException("Bluetooth adapter could not be enabled");
                    }
                    while (bluetoothAdapter.getState() != BluetoothAdapter.STATE_ON) {
                        Thread.sleep(500);
                    }

                    Thread.sleep(1000);
                } catch (Exception e) {
                    // stop recycling after the first failure
                    disableBleRecycle = true;
                }
            }
        }
        // Incremented on every call, including skipped or failed cycles.
        recycleBleCount++;
    }
}
