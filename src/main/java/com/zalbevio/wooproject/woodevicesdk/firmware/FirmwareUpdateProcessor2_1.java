/*
 * Updates a WOO 2.1 wristband's firmware over Bluetooth as one RxJava chain in doUpdate. The chain
 * disconnects the WOO, then uses the Rigablue singletons to find, connect to, probe and flash the
 * Lanviro module, waits for the reboot, and then rescans and reconnects through
 * WooDeviceConnection. Steps share state through fields: rigLeBaseDevice is set by the connect
 * step and read by the later steps and by dispose(). didCleanupRigGracefully tells dispose()
 * whether the update callback has already released Rigablue. Progress goes out through
 * updateFirmwareStatus, and every path ends by calling dispose().
 */
package com.zalbevio.wooproject.woodevicesdk.firmware;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Pair;

import com.zalbevio.wooproject.devicesdk.enums.DeviceConnectResult;
import com.zalbevio.wooproject.devicesdk.enums.DeviceDisconnectResult;
import com.zalbevio.wooproject.devicesdk.enums.DeviceDiscoverResult;
import com.zalbevio.wooproject.devicesdk.enums.FirmwareProgressStatus;
import com.zalbevio.wooproject.devicesdk.exception.FirmwareUpdateException;
import com.zalbevio.wooproject.woodevicesdk.R;
import com.zalbevio.wooproject.woodevicesdk.WooDeviceConnection;
import com.zalbevio.wooproject.woodevicesdk.WooPeripheral;
import com.lanviro.rigablue.IRigFirmwareUpdateManagerObserver;
import com.lanviro.rigablue.IRigLeBaseDeviceObserver;
import com.lanviro.rigablue.IRigLeConnectionManagerObserver;
import com.lanviro.rigablue.IRigLeDiscoveryManagerObserver;
import com.lanviro.rigablue.RigAvailableDeviceData;
import com.lanviro.rigablue.RigCoreBluetooth;
import com.lanviro.rigablue.RigDeviceRequest;
import com.lanviro.rigablue.RigDfuError;
import com.lanviro.rigablue.RigFirmwareUpdateManager;
import com.lanviro.rigablue.RigLeBaseDevice;
import com.lanviro.rigablue.RigLeConnectionManager;
import com.lanviro.rigablue.RigLeDiscoveryManager;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * WOO 2.1 device firmware update.
 */
class FirmwareUpdateProcessor2_1 extends FirmwareUpdateProcessorCompat {

    /**
     * Holds the subscription of the restart-progress interval so dispose() can cancel it.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private static final String RESET_SERVICE_UUID_STRING = "00000001-0000-0000-0000-000000000080";
    private static final String RESET_CHARACTERISTIC_UUID_STRING = "00000002-0000-0000-0000-000000000080";
    private static final String BTLE_SERVICE_UUID = "00000001-0000-1000-8000-00805f9b34fb";
    /**
     * Step 1 is the clear-device dialogue, step 2 is loading the firmware and step 3 is waiting
     * for the restart.
     */
    private static final int TOTAL_STEPS = 3;
    /**
     * Passed as the timeout of the discovery request and of the module connection, and as the
     * millisecond timeout over the early part of the chain.
     */
    private static final int BTLE_CONNECT_TIMEOUT_MS = 10000;

    private final WooDeviceConnection wooDeviceConnection;
    private final RigFirmwareUpdateManager rigFirmwareUpdateManager;

    /**
     * Process-wide singletons, so observers set on them replace any observer registered earlier
     * elsewhere.
     */
    final RigLeConnectionManager rigLeConnectionManager;
    final RigLeDiscoveryManager rigLeDiscoveryManager;
    final RigCoreBluetooth rigCoreBluetooth;

    /**
     * Null until connectToLanviroModule succeeds; discoverLanviroServices and
     * startLanviroFirmwareUpdate dereference it, so they must run after that step.
     */
    RigLeBaseDevice rigLeBaseDevice;
    /**
     * Set only in didFinishUpdate, after that callback has already disconnected and finished
     * Rigablue, so dispose() does not repeat that cleanup.
     */
    boolean didCleanupRigGracefully;

    /**
     * The Rigablue managers are shared instances, but each processor gets its own
     * RigFirmwareUpdateManager. The context is handed to RigCoreBluetooth here, before init() is
     * called during discovery.
     */
    FirmwareUpdateProcessor2_1(WooPeripheral wooPeripheral, byte[] firmwareData, WooDeviceConnection wooDeviceConnection, Context context) {
        super(wooPeripheral, firmwareData, context);
        this.wooDeviceConnection = wooDeviceConnection;
        this.rigLeConnectionManager = RigLeConnectionManager.getInstance();
        this.rigLeDiscoveryManager = RigLeDiscoveryManager.getInstance();
        this.rigCoreBluetooth = RigCoreBluetooth.getInstance();
        this.rigFirmwareUpdateManager = new RigFirmwareUpdateManager();
        rigCoreBluetooth.setContext(context);
    }


    /**
     * The flow is: disconnect from the WOO, then find, connect to and update the Lanviro module,
     * wait for the reboot, and reconnect. Any step's error goes to the failure handler.
     */
    @Override
    public void doUpdate() {

        // (1) Show the firmware loading step
        updateFirmwareStatus(0, FirmwareProgressStatus.UPDATING_FIRMWARE, context.getString(R.string.firmware_update_loading_firmware_title),
                context.getString(R.string.firmware_update_description, 2, TOTAL_STEPS));

        // (2) Disconnect from the wristband (no firmware update yet)
        wooDeviceConnection.disconnectDevice(wooPeripheral)
                .onErrorResumeNext(new Single<Pair<WooPeripheral, DeviceDisconnectResult>>() {
                    @Override
                    protected void subscribeActual(SingleObserver<? super Pair<WooPeripheral, DeviceDisconnectResult>> observer) {
                        // A failed disconnect is turned into a success with a null peripheral so
                        // the update still goes ahead; the next step ignores the pair anyway.
                        observer.onSuccess(new Pair<>(null, DeviceDisconnectResult.SUCCESS));
                    }
                })
                .delay(2L, TimeUnit.SECONDS)
                // (3) Lanviro discover
                .flatMap(pair -> discoverLanviroModule())
                .timeout(BTLE_CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                // (4) Lanviro connect
                .flatMap(deviceCallback -> {
                    // discoverLanviroModule only ever emits true; a miss arrives as an error
                    // instead.
                    if (!deviceCallback.first) {
                        return Single.error(new FirmwareUpdateException(FirmwareProgressStatus.FAILED, "Rigablue - failed to discover module"));
                    }
                    // The ten-second timeout just above counts from subscription through the
                    // disconnect, the two-second delay and discovery. The connection and all later
                    // steps fall outside it, and connectDevice applies its own timeout.
                    return connectToLanviroModule(deviceCallback.second);
                })
                // (5) Discover module services
                .flatMap(connected -> {
                    // connectToLanviroModule emits only true and reports failure as an error, so
                    // this branch and the similar checks below act only as guards.
                    if (!connected) {
                        return Single.error(new FirmwareUpdateException(FirmwareProgressStatus.FAILED, "Rigablue - failed to connect to module"));
                    }
                    return discoverLanviroServices();
                })
                // (6) Perform firmware update
                .flatMap(servicesDiscovered -> {
                    if (!servicesDiscovered) {
                        return Single.error(new FirmwareUpdateException(FirmwareProgressStatus.FAILED, "Rigablue - failed to discover services"));
                    }
                    return startLanviroFirmwareUpdate();
                })
                .flatMap(updateCompleted -> {
                    if (!updateCompleted) {
                        return Single.error(new FirmwareUpdateException(FirmwareProgressStatus.FAILED, "Rigablue - failed to update firmware"));
                    }

                    // (7) Show the waiting-for-restart step
                    updateFirmwareStatus(0.0, FirmwareProgressStatus.WAITING_FOR_RESTART, context.getString(R.string.firmware_update_finish_title),
                            context.getString(R.string.firmware_update_description, 3, TOTAL_STEPS));

                    // Emit progress while the device restarts
                    emitWaitingForRestartProgress();
                    // The 30-second reboot delay starts from this emission, while the progress
                    // interval started above runs alongside it.
                    return Single.just(true);
                })
                // (8) wait for the device to reboot
                .delay(30L, TimeUnit.SECONDS)
                // (9) scan to find the newly rebooted device
                .flatMap(report -> wooDeviceConnection.scanDevice(wooPeripheral.getDeviceAdvertisingName()))
                // (10) connect to the newly discovered device
                .flatMap(foundDeviceReport -> {
                    // Any scan result other than FOUND_DEVICES stops the flow; the found
                    // peripheral in first is what gets reconnected.
                    if (foundDeviceReport.second != DeviceDiscoverResult.FOUND_DEVICES) {
                        return Single.error(new FirmwareUpdateException(FirmwareProgressStatus.FAILED, "Rigablue - reconnect to WOO failed, device not discovered"));
                    }
                    return wooDeviceConnection.connectDevice(foundDeviceReport.first);
                })
                .flatMap(connectedDeviceReport -> {
                    // Only FAILED is rejected, so every other connect result counts as success.
                    if (connectedDeviceReport.second == DeviceConnectResult.FAILED) {
                        return Single.error(new FirmwareUpdateException(FirmwareProgressStatus.FAILED, "Rigablue - reconnect to WOO failed, could not connect to the WOO"));
                    }
                    return Single.just(true);
                })
                .subscribe(firmwareUpdateComplete -> {
                            // After reconnecting, the device clock is set through the current
                            // peripheral.
                            wooDeviceConnection.getCurrentPeripheral().updateRtc();
                            // Disposing before the FINISHED status stops the restart interval
                            // first. Otherwise a later tick could overwrite FINISHED with
                            // WAITING_FOR_RESTART.
                            dispose();

                            // Notify UI that update is complete
                            updateFirmwareStatus(100, FirmwareProgressStatus.FINISHED, context.getString(R.string.firmware_update_completed_title),
                                    context.getString(R.string.firmware_update_completed_description));
                        },
                        throwable -> {
                            // Reached for an error from any step, including the timeout's
                            // TimeoutException. Rigablue is released and the interval cancelled
                            // before the failure is reported.
                            dispose();
                            failFirmwareUpdateWithStatus(FirmwareProgressStatus.FAILED, throwable);
                        });
    }

    @Override
    public String getClearDialogueTitle() {
        // Title for the dialogue shown before doUpdate, which is step 1 of TOTAL_STEPS.
        return context.getString(R.string.firmware_update_clear_device_title);
    }

    @Override
    public String getClearDialogueDescription() {
        // With TOTAL_STEPS at 3, this formats the step description with 1 and 3.
        return context.getString(R.string.firmware_update_description, 1, TOTAL_STEPS);
    }

    /**
     * Disposes of existing disposable objects and performs cleanup with Rigablue code.
     */
    private void dispose() {
        try {
            // Skipped once didFinishUpdate has run, because that callback already disconnected the
            // module and finished RigCoreBluetooth.
            if (!didCleanupRigGracefully) {
                rigLeDiscoveryManager.stopDiscoveringDevices();
                rigLeConnectionManager.disconnectDevice(rigLeBaseDevice);
                rigCoreBluetooth.finish();
            }
        } catch (Exception ignored) {
            // Cleanup errors are ignored
        }
        // clear() cancels the running restart-progress interval but leaves the container usable.
        compositeDisposable.clear();
    }

    /**
     * Discovers the Lanviro firmware update module from a WOO 2.1 device.
     */
    private Single<Pair<Boolean, RigAvailableDeviceData>> discoverLanviroModule() {
        // Emits (true, device) on the first name match and an error on discovery timeout, so a
        // miss never arrives as false.
        return Single.create(emitter -> {
            // Discovery is limited to devices matching the two service UUID constants and is given
            // the shared connect timeout.
            RigDeviceRequest request = new RigDeviceRequest(new String[]{BTLE_SERVICE_UUID, RESET_SERVICE_UUID_STRING}, BTLE_CONNECT_TIMEOUT_MS);
            request.setObserver(new IRigLeDiscoveryManagerObserver() {
                @Override
                public void didDiscoverDevice(RigAvailableDeviceData deviceData) {

                    // Match the device by its advertised name.
                    String deviceName = deviceData.getUncachedName();

                    // Devices with no name or another name are ignored and scanning goes on. Once
                    // the Single has emitted, later matches or a timeout callback are dropped by
                    // the emitter.
                    if (deviceName != null && deviceName.equals(wooPeripheral.getDeviceAdvertisingName())) {
                        // We found our device, stop scanning
                        rigLeDiscoveryManager.stopDiscoveringDevices();

                        // Continue with the next step.
                        emitter.onSuccess(new Pair<>(true, deviceData));
                    }
                }

                @Override
                public void discoveryDidTimeout() {
                    // The timeout becomes an error, which skips every later step and goes to the
                    // failure handler.
                    emitter.onError(new FirmwareUpdateException(FirmwareProgressStatus.FAILED, "Rigablue - device discover timed out"));
                }

                @Override
                public void bluetoothPowerStateChanged(boolean b) {
                    // Not used
                }

                @Override
                public void bluetoothDoesNotSupported() {
                    // Not used
                }
            });
            // init() must come before discovery starts, and relies on the context set in the
            // constructor.
            rigCoreBluetooth.init();
            rigLeDiscoveryManager.startDiscoverDevices(request);
        });
    }

    /**
     * Connects to the discovered module.
     */
    private Single<Boolean> connectToLanviroModule(RigAvailableDeviceData deviceData) {
        return Single.create(emitter -> {
            // The observer is registered before connectDevice so that no callback can arrive
            // without a listener.
            rigLeConnectionManager.setObserver(new IRigLeConnectionManagerObserver() {
                @Override
                public void didConnectDevice(RigLeBaseDevice baseDevice) {
                    // Stored for service discovery, the firmware update and the disconnect in
                    // dispose().
                    rigLeBaseDevice = baseDevice;
                    emitter.onSuccess(true);
                }

                @Override
                public void deviceConnectionDidFail(RigAvailableDeviceData availableDeviceData) {
                    // Both failure callbacks end the Single with an error; didDisconnectDevice
                    // emits nothing.
                    emitter.onError(new FirmwareUpdateException(FirmwareProgressStatus.FAILED, "Rigablue - failed to connect to device callback"));
                }

                @Override
                public void deviceConnectionDidTimeout(RigAvailableDeviceData availableDeviceData) {
                    emitter.onError(new FirmwareUpdateException(FirmwareProgressStatus.FAILED, "Rigablue - connect to device timed out"));
                }

                @Override
                public void didDisconnectDevice(BluetoothDevice bluetoothDevice) {
                    // Not used
                }
            });
            rigLeConnectionManager.connectDevice(deviceData, BTLE_CONNECT_TIMEOUT_MS);
        });
    }

    /**
     * Discovers services in the recently-discovered module.
     */
    private Single<Boolean> discoverLanviroServices() {
        return Single.create(emitter -> {
            // Only discoveryDidComplete resolves this Single, and no error callback is handled
            // here. If discovery never completes, the chain waits, because the earlier timeout no
            // longer applies.
            rigLeBaseDevice.setObserver(new IRigLeBaseDeviceObserver() {
                @Override
                public void discoveryDidComplete(RigLeBaseDevice baseDevice) {
                    emitter.onSuccess(true);
                }

                @Override
                public void didUpdateValue(RigLeBaseDevice baseDevice, BluetoothGattCharacteristic characteristic) {
                    // This is not used
                }

                @Override
                public void didWriteValue(RigLeBaseDevice baseDevice, BluetoothGattCharacteristic characteristic) {
                    // This is not used
                }

                @Override
                public void didUpdateNotifyState(RigLeBaseDevice baseDevice, BluetoothGattCharacteristic characteristic) {
                    // This is not used
                }
            });
            // Started after the observer is set, so the completion callback is not missed.
            rigLeBaseDevice.runDiscovery();
        });
    }

    /**
     * Starts updating the firmware from firmwareData.
     */
    private Single<Boolean> startLanviroFirmwareUpdate() {

        return Single.create(emitter -> {

            // Find the reset service
            BluetoothGattService resetService = null;
            // Linear search over the discovered services; the first service whose UUID equals the
            // reset service UUID is used.
            for (BluetoothGattService service : rigLeBaseDevice.getServiceList()) {
                if (service.getUuid().equals(UUID.fromString(RESET_SERVICE_UUID_STRING))) {
                    resetService = service;
                    break;
                }
            }
            if (resetService == null) {
                // The method returns right after the error, so updateFirmware is never called
                // without the reset characteristic.
                emitter.onError(new FirmwareUpdateException(FirmwareProgressStatus.FAILED, "Rigablue - failed to get the reset service from the device"));
                return;
            }

            // In the reset service, find the characteristic
            BluetoothGattCharacteristic prodRstCharacteristic = resetService.getCharacteristic(UUID.fromString(RESET_CHARACTERISTIC_UUID_STRING));
            if (prodRstCharacteristic == null) {
                emitter.onError(new FirmwareUpdateException(FirmwareProgressStatus.FAILED, "Rigablue - failed to get the reset characteristic from the service"));
                return;
            }

            // Perform the firmware update process
            rigFirmwareUpdateManager.setObserver(new IRigFirmwareUpdateManagerObserver() {
                @Override
                public void updateProgress(int i) {
                    // Each reported value is passed unchanged as the progress of step 2, with the
                    // same title and description as the initial step-2 status.
                    double progressValue = i;
                    updateFirmwareStatus(progressValue, FirmwareProgressStatus.UPDATING_FIRMWARE,
                            context.getString(R.string.firmware_update_loading_firmware_title),
                            context.getString(R.string.firmware_update_description, 2, TOTAL_STEPS));
                }

                @Override
                public void updateStatus(String s, int i) {
                    // Do nothing here
                }

                @Override
                public void didFinishUpdate() {
                    // Disconnect since we no longer need it
                    rigLeConnectionManager.disconnectDevice(rigLeBaseDevice);
                    rigCoreBluetooth.finish();
                    didCleanupRigGracefully = true;

                    // Firmware update is finished.
                    emitter.onSuccess(true);
                }

                @Override
                public void updateFailed(RigDfuError e) {
                    // The RigDfuError is put into the message through string concatenation and
                    // then reaches failFirmwareUpdateWithStatus.
                    emitter.onError(new FirmwareUpdateException(FirmwareProgressStatus.FAILED, "Rigablue - update failed with RigDfuError: " + e));
                }
            });
            byte[] authorizationData = new byte[]{1,2,3,4};
            // The observer is already in place when the update starts, so progress and completion
            // callbacks reach this emitter.
            rigFirmwareUpdateManager.updateFirmware(rigLeBaseDevice, firmwareData, prodRstCharacteristic, authorizationData);
        });
    }


    /**
     * Progressively raises the shown progress every five seconds while the device restarts.
     */
    private void emitWaitingForRestartProgress() {
        // Runs beside the 30-second reboot delay and is stopped by dispose(). At most 20 ticks
        // five seconds apart fire, covering 100 seconds.
        Observable.interval(5L, TimeUnit.SECONDS)
                .take(20L)
                .doOnSubscribe(compositeDisposable::add)
                .subscribe(tick -> {
                    // Each tick adds 5 to whatever progress was last set. Starting from the 0.0
                    // set just before, six ticks fit in the 30-second wait and bring it to 30, and
                    // all 20 ticks would reach 100.
                    double newProgress = getFirmwareUpdateStatus().getProgress() + 5.0;
                    updateFirmwareStatus(newProgress, FirmwareProgressStatus.WAITING_FOR_RESTART, context.getString(R.string.firmware_update_finish_title),
                            context.getString(R.string.firmware_update_description, 3, TOTAL_STEPS));
                });
    }
}
