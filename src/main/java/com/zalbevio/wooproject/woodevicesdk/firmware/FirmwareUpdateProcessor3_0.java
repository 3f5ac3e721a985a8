/*
 * Runs the device-side update after the shared erase phase for devices the factory classifies as
 * WOO_3_0. It can first flash a bundled bootloader and then always flashes firmwareData. Each
 * phase puts the device into bootloader mode, drops the normal connection, scans for it under
 * DEVICE_BOOTLOADER_NAME and hands it to FirmwareUpdateWorker3_0. getClearDialogueDescription must
 * run before doUpdate, because it sets totalSteps and the mustUpdateBootloader field that every
 * step label reads. All subscriptions go into compositeDisposable, which dispose() clears at the
 * end of the run or on failure, also deleting the cached firmware file.
 */
package com.zalbevio.wooproject.woodevicesdk.firmware;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import com.zalbevio.wooproject.ble.v2.BluetoothManager;
import com.zalbevio.wooproject.connectionsdk.DiscoverResult;
import com.zalbevio.wooproject.connectionsdk.Peripheral;
import com.zalbevio.wooproject.devicesdk.enums.DeviceConnectResult;
import com.zalbevio.wooproject.devicesdk.enums.DeviceDisconnectResult;
import com.zalbevio.wooproject.devicesdk.enums.DeviceDiscoverResult;
import com.zalbevio.wooproject.devicesdk.enums.FirmwareProgressStatus;
import com.zalbevio.wooproject.devicesdk.exception.FirmwareUpdateException;
import com.zalbevio.wooproject.devicesdk.model.FirmwareVersion;
import com.zalbevio.wooproject.woodevicesdk.R;
import com.zalbevio.wooproject.woodevicesdk.WooDeviceConnection;
import com.zalbevio.wooproject.woodevicesdk.WooPeripheral;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import static com.zalbevio.wooproject.devicesdk.enums.FirmwareProgressStatus.FAILED;

public class FirmwareUpdateProcessor3_0 extends FirmwareUpdateProcessorCompat {

    /**
     * Advertising name scanned for once the device has been told to enter its bootloader; the
     * match supplies the address and name handed to the worker.
     */
    private static final String DEVICE_BOOTLOADER_NAME = "DfuTarg";
    /**
     * Cache-directory file that holds firmwareData so the worker can read it through a file Uri.
     */
    private static final String TEMP_FIRMWARE_FILE_NAME = "firmware.zip";

    /**
     * Read by the progress subscription in doUpdate to pick the title and step number; set at the
     * start of each phase.
     */
    private FirmwareProgressStatus currentFirmwareProgressStatus = FirmwareProgressStatus.UPDATING_FIRMWARE;

    private final CompositeDisposable compositeDisposable;

    private final FirmwareUpdateWorker3_0 firmwareUpdateWorker30;

    private BluetoothManager bluetoothManager;

    private final WooDeviceConnection wooDeviceConnection;

    /**
     * Cached result of mustUpdateBootloader(), set with totalSteps in getClearDialogueDescription;
     * stays false until that runs.
     */
    private boolean mustUpdateBootloader;

    /**
     * 4 with a bootloader phase (clear, bootloader, firmware, restart), 3 without.
     */
    private int totalSteps;

    FirmwareUpdateProcessor3_0(WooPeripheral wooPeripheral, byte[] firmwareData, Context context, WooDeviceConnection wooDeviceConnection) {
        super(wooPeripheral, firmwareData, context);
        this.wooDeviceConnection = wooDeviceConnection;
        bluetoothManager = new BluetoothManager(context);
        compositeDisposable = new CompositeDisposable();
        firmwareUpdateWorker30 = new FirmwareUpdateWorker3_0(context);

    }

    /**
     * Starts the right phase, then forwards worker progress into the shared status: step 2 during
     * the bootloader phase, and during firmware upload step 3 if a bootloader phase came first,
     * else step 2.
     */
    @Override
    public void doUpdate() {
        if (mustUpdateBootloader()) {
            doBootloaderUpdate();
        } else {
            doFirmwareUpdate();
        }
        firmwareUpdateWorker30.getOnProgressUpdatedSubject().doOnSubscribe(compositeDisposable::add).subscribe(progress -> {

            updateFirmwareStatus((double) progress, currentFirmwareProgressStatus, currentFirmwareProgressStatus == FirmwareProgressStatus.UPDATING_BOOTLOADER ? context.getString(R.string.firmware_update_prepare_title) :
                    context.getString(R.string.firmware_update_loading_firmware_title), context.getString(R.string.firmware_update_description, mustUpdateBootloader && currentFirmwareProgressStatus != FirmwareProgressStatus.UPDATING_BOOTLOADER ? 3 : 2, totalSteps));
        });
    }

    private void dispose() {
        compositeDisposable.clear();
        deleteCacheFirmwareFile();
    }

    /**
     * True only for 30.1.x with subversion 9 or lower: 30.1.9 gets the bootloader phase, 30.1.10
     * and 30.2.0 do not.
     */
    private boolean mustUpdateBootloader() {
        FirmwareVersion firmwareVersion = wooPeripheral.getFirmwareVersion();
        return firmwareVersion.getVersion() == 30 && firmwareVersion.getRevision() == 1 && firmwareVersion.getSubversion() <= 9;
    }

    /**
     * Reconnects if needed, switches to bootloader mode, waits 2 s, disconnects, waits 5 s and
     * scans for the bootloader name. It then uploads the bundled raw bootloader, not firmwareData,
     * and after a further 2 s continues with doFirmwareUpdate.
     */
    private void doBootloaderUpdate() {
        updateFirmwareStatus(0.0, FirmwareProgressStatus.UPDATING_BOOTLOADER, context.getString(R.string.firmware_update_prepare_title), context.getString(R.string.firmware_update_description, 2, totalSteps));
        currentFirmwareProgressStatus = FirmwareProgressStatus.UPDATING_BOOTLOADER;
        Single.just(wooPeripheral.isConnected())
                .flatMap(isConnected -> {
                    if (isConnected) {
                        return Single.just(true);
                    }

                    // reconnectToTheWoo replaces wooPeripheral, so the enterBootloader call in the
                    // next step reads the new peripheral.
                    return reconnectToTheWoo();
                })
                .flatMap(success -> wooPeripheral.getPeripheralConnection().enterBootloader())
                .delay(2, TimeUnit.SECONDS)
                .flatMap(aBoolean -> wooDeviceConnection.disconnectDevice(wooPeripheral)
                .onErrorResumeNext(new Single<Pair<WooPeripheral, DeviceDisconnectResult>>() {
                    @Override
                    protected void subscribeActual(SingleObserver<? super Pair<WooPeripheral, DeviceDisconnectResult>> observer) {
                        // A failed disconnect becomes a SUCCESS pair with a null peripheral, so
                        // the chain still goes on to the scan; the pair is not read afterwards.
                        observer.onSuccess(new Pair<>(null, DeviceDisconnectResult.SUCCESS));
                    }
                }))
                .delay(5, TimeUnit.SECONDS)
                .flatMap(r -> bluetoothManager.scanDevice(DEVICE_BOOTLOADER_NAME))
                .doOnSubscribe(compositeDisposable::add)
                .flatMap(discoverResult -> {
                    // Any result other than FOUND_DEVICES ends the chain; the error handler below
                    // also disposes and reports FAILED.
                    if (discoverResult.second != DiscoverResult.FOUND_DEVICES) {
                        dispose();
                        return Single.error(new FirmwareUpdateException(FAILED, "Failed to discover the WOO after switching to the bootloader mode."));
                    }
                    Peripheral peripheral = discoverResult.first;
                    return firmwareUpdateWorker30.start(peripheral.getAddress(), peripheral.getDeviceAdvertisingName(), R.raw.woo_3_0_bootloader);
                })
                .delay(2, TimeUnit.SECONDS)
                .subscribe(uploaded -> {
                    // Success moves straight into the firmware phase without disposing, so
                    // progress forwarding stays subscribed.
                    doFirmwareUpdate();
                }, throwable -> {
                    dispose();
                    failFirmwareUpdateWithStatus(FAILED, new FirmwareUpdateException(FAILED, throwable));
                });
    }

    @Override
    public String getClearDialogueTitle() {
        return context.getString(R.string.firmware_update_clear_device_title);
    }

    /**
     * Also caches whether a bootloader phase is needed, along with the matching step count.
     * startUpdate calls this before the erase polling starts, so both values are set before
     * doUpdate.
     */
    @Override
    public String getClearDialogueDescription() {
        if (mustUpdateBootloader()) {
            totalSteps = 4;
            mustUpdateBootloader = true;
        } else {
            totalSteps = 3;
            mustUpdateBootloader = false;
        }

        return context.getString(R.string.firmware_update_description, 1, totalSteps);
    }


    /**
     * Runs the same bootloader-mode handshake as doBootloaderUpdate, then caches and uploads
     * firmwareData. It then reports WAITING_FOR_RESTART while ticking progress, waits 30 s,
     * reconnects in normal mode and reports FINISHED at 100.
     */
    private void doFirmwareUpdate() {
        updateFirmwareStatus(0.0, FirmwareProgressStatus.UPDATING_FIRMWARE, context.getString(R.string.firmware_update_loading_firmware_title), context.getString(R.string.firmware_update_description, mustUpdateBootloader ? 3 : 2, totalSteps));
        currentFirmwareProgressStatus = FirmwareProgressStatus.UPDATING_FIRMWARE;
        Single.just(wooPeripheral.isConnected())
                .flatMap(isConnected -> {
                    if (isConnected) {
                        return Single.just(true);
                    }

                    return reconnectToTheWoo();
                })
                .flatMap(success -> wooPeripheral.getPeripheralConnection().enterBootloader())
                .delay(2, TimeUnit.SECONDS)
                .flatMap(aBoolean -> wooDeviceConnection.disconnectDevice(wooPeripheral)
                .onErrorResumeNext(new Single<Pair<WooPeripheral, DeviceDisconnectResult>>() {
                    @Override
                    protected void subscribeActual(SingleObserver<? super Pair<WooPeripheral, DeviceDisconnectResult>> observer) {
                        observer.onSuccess(new Pair<>(null, DeviceDisconnectResult.SUCCESS));
                    }
                }))
                .delay(5, TimeUnit.SECONDS)
                .flatMap(r -> bluetoothManager.scanDevice(DEVICE_BOOTLOADER_NAME))
                .doOnSubscribe(compositeDisposable::add)
                .flatMap(discoverResult -> {
                    if (discoverResult.second != DiscoverResult.FOUND_DEVICES) {
                        dispose();
                        return Single.error(new FirmwareUpdateException(FAILED, "Failed to discover the WOO after switching to the bootloader mode."));
                    }

                    Uri firmwareUri;
                    // Writing the file inside the chain routes an IOException through the same
                    // FAILED handler as a missed scan.
                    try {
                        firmwareUri = cacheFirmwareFile(firmwareData);
                    } catch (Exception e) {
                        dispose();
                        return Single.error(new FirmwareUpdateException(FAILED, e));
                    }

                    Peripheral peripheral = discoverResult.first;
                    return firmwareUpdateWorker30.start(peripheral.getAddress(), peripheral.getDeviceAdvertisingName(),
                            firmwareUri);
                })
                .flatMap(uploaded -> {
                    // The restart step is 4 with a bootloader phase and 3 without; progress starts
                    // again from 0.
                    updateFirmwareStatus(0.0, FirmwareProgressStatus.WAITING_FOR_RESTART,
                            context.getString(R.string.firmware_update_finish_title), context.getString(R.string.firmware_update_description, mustUpdateBootloader ? 4 : 3, totalSteps));
                    // The ticks run apart from this chain but are registered in
                    // compositeDisposable, so the dispose() after reconnecting stops any that
                    // remain.
                    emitWaitingForRestartProgress();
                    return Single.just(true);
                })
                .delay(30, TimeUnit.SECONDS)
                .flatMap(r -> reconnectToTheWoo())
                .subscribe(success -> {
                    dispose();
                    updateFirmwareStatus(100.0, FirmwareProgressStatus.FINISHED,
                            context.getString(R.string.firmware_update_completed_title),
                            context.getString(R.string.firmware_update_completed_description));
                }, throwable -> {
                    dispose();
                    failFirmwareUpdateWithStatus(FAILED, new FirmwareUpdateException(FAILED, throwable));
                });
    }

    /**
     * Runs from dispose(); if nothing was cached yet, such as when the bootloader phase fails,
     * there is nothing to delete.
     */
    private void deleteCacheFirmwareFile() {
        File firmwareCacheFile = new File(context.getCacheDir(), TEMP_FIRMWARE_FILE_NAME);
        if (firmwareCacheFile.exists()) {
            firmwareCacheFile.delete();
        }
    }

    /**
     * Overwrites the fixed cache file with the given bytes and returns its file Uri; the stream is
     * closed in finally even when the write throws.
     */
    private Uri cacheFirmwareFile(byte[] firmwareData) throws IOException {
        File firmwareCacheFile = new File(context.getCacheDir(), TEMP_FIRMWARE_FILE_NAME);

        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(firmwareCacheFile));
        try {
            bufferedOutputStream.write(firmwareData);
            bufferedOutputStream.flush();
        } finally {
            bufferedOutputStream.close();
        }

        return Uri.fromFile(firmwareCacheFile);
    }

    /**
     * Scans by the peripheral's advertising name, then connects to the match. On success it adopts
     * the connection's current peripheral into wooPeripheral, calls updateRtc on it and emits
     * true. A scan without FOUND_DEVICES or a FAILED connect result becomes a
     * FirmwareUpdateException.
     */
    private Single<Boolean> reconnectToTheWoo() {
        return Single.create(emitter -> wooDeviceConnection.scanDevice(wooPeripheral.getDeviceAdvertisingName())
                .flatMap(scanDeviceResult -> {
                    if (scanDeviceResult.second != DeviceDiscoverResult.FOUND_DEVICES) {
                        return Single.error(new FirmwareUpdateException(FAILED,
                                "Reconnect to WOO failed, device not discovered"));
                    }
                    return wooDeviceConnection.connectDevice(scanDeviceResult.first);
                })
                .flatMap(connectResult -> {
                    if (connectResult.second == DeviceConnectResult.FAILED) {
                        return Single.error(new FirmwareUpdateException(FAILED,
                                "Reconnect to WOO failed, could not connect to the WOO"));
                    }
                    return Single.just(true);
                })
                .doOnSubscribe(compositeDisposable::add)
                .subscribe(success -> {
                    wooPeripheral = wooDeviceConnection.getCurrentPeripheral();
                    wooPeripheral.updateRtc();
                    emitter.onSuccess(true);
                }, emitter::onError));
    }

    /**
     * Adds 5 to the current progress every 5 s for at most 20 ticks, from 0 to 100 over 100 s
     * unless dispose() cancels it first.
     */
    private void emitWaitingForRestartProgress() {
        Observable.interval(5, TimeUnit.SECONDS).take(20)
                .doOnSubscribe(compositeDisposable::add)
                .subscribe(aLong ->
                        updateFirmwareStatus(getFirmwareUpdateStatus().getProgress() + 5.0,
                                FirmwareProgressStatus.WAITING_FOR_RESTART,
                                context.getString(R.string.firmware_update_finish_title),
                                context.getString(R.string.firmware_update_description, mustUpdateBootloader ? 4 : 3, totalSteps)));
    }
}
