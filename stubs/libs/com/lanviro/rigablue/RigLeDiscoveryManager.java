package com.lanviro.rigablue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.ParcelUuid;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/*
 * Stand-in for the rigablue BLE library's discovery manager (the library is not served by any
 * registry here), written from its caller (FirmwareUpdateProcessor2_1) on android.bluetooth: an LE
 * scan that reports, on the main thread, each device advertising one of the request's service
 * UUIDs, until it is stopped or the request's time runs out.
 */
public class RigLeDiscoveryManager {

    private static RigLeDiscoveryManager sInstance;

    private final RigCoreBluetooth mCore = RigCoreBluetooth.getInstance();
    private final Set<String> mFoundAddresses = new HashSet<>();
    private final Runnable mTimeout = this::timedOut;
    private volatile RigDeviceRequest mRequest;
    private BluetoothLeScanner mScanner;

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            found(result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) found(result);
        }
    };

    public static synchronized RigLeDiscoveryManager getInstance() {
        if (sInstance == null) {
            sInstance = new RigLeDiscoveryManager();
        }
        return sInstance;
    }

    public synchronized void startDiscoverDevices(RigDeviceRequest request) {
        stopDiscoveringDevices();
        IRigLeDiscoveryManagerObserver observer = request.getObserver();
        BluetoothAdapter adapter = mCore.getAdapter();
        if (adapter == null) {
            mCore.post(observer::bluetoothDoesNotSupported);
            return;
        }
        BluetoothLeScanner scanner = adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null) {
            mCore.post(() -> observer.bluetoothPowerStateChanged(false));
            return;
        }
        mRequest = request;
        mScanner = scanner;
        mFoundAddresses.clear();
        mCore.postDelayed(mTimeout, request.getTimeout());
        scanner.startScan(null, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), mScanCallback);
    }

    public synchronized void stopDiscoveringDevices() {
        if (mRequest == null) return;
        mRequest = null;
        mCore.cancel(mTimeout);
        try {
            mScanner.stopScan(mScanCallback);
        } catch (IllegalStateException e) {
            // Bluetooth was turned off, which ended the scan already.
        }
        mScanner = null;
    }

    private synchronized void found(ScanResult result) {
        RigDeviceRequest request = mRequest;
        ScanRecord record = result.getScanRecord();
        if (request == null || !advertisesAny(record, request.getUuids()) || !mFoundAddresses.add(result.getDevice().getAddress())) return;
        RigAvailableDeviceData data = new RigAvailableDeviceData(result.getDevice(), record != null ? record.getDeviceName() : null);
        // Delivered later, so the observer may stop the scan from inside the callback.
        mCore.post(() -> {
            if (mRequest == request) request.getObserver().didDiscoverDevice(data);
        });
    }

    private void timedOut() {
        RigDeviceRequest request;
        synchronized (this) {
            request = mRequest;
            if (request == null) return;
            stopDiscoveringDevices();
        }
        request.getObserver().discoveryDidTimeout();
    }

    private static boolean advertisesAny(ScanRecord record, String[] uuids) {
        if (uuids == null || uuids.length == 0) return true;
        List<ParcelUuid> advertised = record != null ? record.getServiceUuids() : null;
        if (advertised == null) return false;
        for (String uuid : uuids) {
            if (advertised.contains(ParcelUuid.fromString(uuid))) return true;
        }
        return false;
    }
}
