/*
 * Converts scanner callbacks into a stream of filtered device lists. Each result, single or
 * batched, is wrapped in a BlePeripheral, passed through the BleDevicesFilter and emitted with
 * FOUND_DEVICES or NO_DEVICES_FOUND on one PublishSubject, which callers get from subscribe(). A
 * scan failure ends that stream with an error.
 */
package com.zalbevio.wooproject.ble.v2;

import android.content.Context;
import android.util.Pair;

import com.zalbevio.wooproject.connectionsdk.BleDevicesFilter;
import com.zalbevio.wooproject.connectionsdk.DiscoverResult;
import com.zalbevio.wooproject.connectionsdk.Peripheral;
import com.zalbevio.wooproject.connectionsdk.exception.DiscoverException;

import io.reactivex.subjects.PublishSubject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanResult;

public class BleScanCallback extends ScanCallback {
    private final WeakReference<Context> weakContext;
    private final BleDevicesFilter bleDevicesFilter;
    /**
     * Lists emitted before a caller subscribes are lost, since the subject keeps no history.
     */
    private final PublishSubject<Pair<ArrayList<Peripheral>, DiscoverResult>> scanResultSubject;

    public BleScanCallback(Context context, BleDevicesFilter bleDevicesFilter) {
        weakContext = new WeakReference<>(context);
        this.bleDevicesFilter = bleDevicesFilter;
        scanResultSubject = PublishSubject.create();
    }

    public PublishSubject<Pair<ArrayList<Peripheral>, DiscoverResult>> subscribe() {
        return scanResultSubject;
    }


    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);

        ArrayList<Peripheral> listPeripheral = new ArrayList<>();
        // The weak context yields null once the context has been collected, and that null is
        // handed to the peripheral.
        listPeripheral.add(new BlePeripheral(weakContext.get(), result));

        // Each single result is filtered on its own, so an excluded device still produces an
        // emission with an empty list and NO_DEVICES_FOUND.
        ArrayList<Peripheral> listPeripheralFiltered = bleDevicesFilter.filterDevices(listPeripheral);

        DiscoverResult discoverResult = (listPeripheralFiltered.size() > 0) ? DiscoverResult.FOUND_DEVICES : DiscoverResult.NO_DEVICES_FOUND;
        scanResultSubject.onNext(new Pair<>(listPeripheralFiltered, discoverResult));
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        super.onBatchScanResults(results);

        ArrayList<Peripheral> listPeripheral = new ArrayList<>();
        for (ScanResult result : results) {
            listPeripheral.add(new BlePeripheral(weakContext.get(), result));
        }

        ArrayList<Peripheral> listPeripheralFiltered = bleDevicesFilter.filterDevices(listPeripheral);
        // Only batches are sorted, using PeripheralCompare; lists built from a single result are
        // not sorted.
        Collections.sort(listPeripheralFiltered, new PeripheralCompare());

        DiscoverResult discoverResult = (listPeripheralFiltered.size() > 0) ? DiscoverResult.FOUND_DEVICES : DiscoverResult.NO_DEVICES_FOUND;
        scanResultSubject.onNext(new Pair<>(listPeripheralFiltered, discoverResult));
    }

    @Override
    public void onScanFailed(int errorCode) {
        super.onScanFailed(errorCode);
        // onError terminates the subject, so no further scan results reach subscribers after a
        // failure.
        scanResultSubject.onError(new DiscoverException(DiscoverResult.SCAN_FAILED, errorCode));
    }
}
