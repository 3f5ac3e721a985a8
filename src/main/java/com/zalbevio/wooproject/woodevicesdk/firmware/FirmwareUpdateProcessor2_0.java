/*
 * Runs a firmware update over an already connected peripheral, shown to the user as step 2 of 3
 * (upload) and step 3 of 3 (waiting for restart). doUpdate first subscribes to connection status,
 * starts a 5-second progress ticker and asks the device to enter update mode. On success it hands
 * the firmware to the worker. The worker then drives the transfer through the listener callbacks
 * here: it sends data and verify commands, reports progress and requests failure or the restart
 * wait. A CONNECTED event after the worker has finished waiting completes the update. A reconnect
 * while updating restarts everything, up to a limit. dispose() cancels the connection watcher, the
 * timers and the worker.
 */
package com.zalbevio.wooproject.woodevicesdk.firmware;

import android.content.Context;

import com.zalbevio.wooproject.devicesdk.enums.DevicePeripheralConnectionStatus;
import com.zalbevio.wooproject.devicesdk.enums.FirmwareProgressStatus;
import com.zalbevio.wooproject.woodevicesdk.R;
import com.zalbevio.wooproject.woodevicesdk.WooDeviceConnection;
import com.zalbevio.wooproject.woodevicesdk.WooPeripheral;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class FirmwareUpdateProcessor2_0 extends FirmwareUpdateProcessorCompat implements FirmwareUpdateWorker2_0Listener {
    private final static int TOTAL_STEPS = 3;
    /**
     * Increased on every RECONNECTING event and never reset, so it counts across restarts of the
     * same update.
     */
    private int reconnectCount;
    private boolean isReconnecting;
    /**
     * Replaced on each doUpdate call, which is why dispose() must run before a restart
     * re-subscribes.
     */
    private Disposable connectionDisposable;
    private WooDeviceConnection wooDeviceConnection;
    private FirmwareUpdateWorker2_0 firmwareUpdateWorker;
    /**
     * Holds the interval timers; cleared, not disposed, so it can take new timers after a restart.
     */
    private CompositeDisposable compositeDisposable;


    FirmwareUpdateProcessor2_0(final WooPeripheral peripheral, final byte[] firmwareData, final Context context, final WooDeviceConnection wooDeviceConnection) {
        super(peripheral, firmwareData, context);
        this.wooDeviceConnection = wooDeviceConnection;
        compositeDisposable = new CompositeDisposable();
        firmwareUpdateWorker = new FirmwareUpdateWorker2_0();
    }

    @Override
    public void doUpdate() {
        connectionDisposable = wooPeripheral.getConnectionManager()
                .subscribeToConnectionUpdates()
                .observeOn(Schedulers.io())
                .subscribe(peripheral -> {
                    DevicePeripheralConnectionStatus peripheralConnectionStatus = peripheral.getPeripheralConnectionStatus();
                    switch (peripheralConnectionStatus) {
                        case RECONNECTING:
                            isReconnecting = true;
                            reconnectCount++;
                            break;
                        case CONNECTED:
                            // The worker reports it is waiting for restart, so a fresh connection
                            // means the device rebooted with the new firmware.
                            if (firmwareUpdateWorker.isFinishedWaitForRestart()) {
                                dispose();
                                wooDeviceConnection.getCurrentPeripheral().updateRtc();
                                updateFirmwareStatus(100.f, FirmwareProgressStatus.FINISHED, context.getString(R.string.firmware_update_completed_title), context.getString(R.string.firmware_update_completed_description));
                                return;
                            }
                            // With two reconnects this path restarts; a third RECONNECTING makes
                            // the next CONNECTED fail instead. A CONNECTED with no prior reconnect
                            // changes nothing.
                            if (isReconnecting && reconnectCount < 3) {
                                // Discard the current update and start it again.
                                dispose();
                                // Reuses the same worker instance, which dispose() has just shut
                                // down, and starts it again from the beginning.
                                doUpdate();
                                isReconnecting = false;
                            }
                            if (reconnectCount >= 3) {
                                // Reconnected 3 times with no luck, fail
                                dispose();
                                failFirmwareUpdateWithStatus(FirmwareProgressStatus.FAILED);
                            }
                            break;
                        default:
                            // Ignore now
                            break;
                    }
                });

        emitProgressUpdates();
        // Step number 2 of TOTAL_STEPS; step 1 belongs to the clear dialogue and step 3 to the
        // restart wait.
        updateFirmwareStatus(0, FirmwareProgressStatus.PREPARE_UPDATE, context.getString(R.string.firmware_update_loading_firmware_title), context.getString(R.string.firmware_update_description, 2, TOTAL_STEPS));
        wooPeripheral.getPeripheralConnection()
                .startFirmwareUpdate()
                .subscribe(responseCode -> firmwareUpdateWorker.startFirmwareUpdate(firmwareData, this), error -> {
                    dispose();
                    failFirmwareUpdateWithStatus(FirmwareProgressStatus.FAILED, error);
                });
    }

    @Override
    public String getClearDialogueTitle() {
        return context.getString(R.string.firmware_update_clear_device_title);
    }

    @Override
    public String getClearDialogueDescription() {
        return context.getString(R.string.firmware_update_description, 1, TOTAL_STEPS);
    }

    private void dispose() {
        if (connectionDisposable != null) {
            connectionDisposable.dispose();
        }
        compositeDisposable.clear();
        firmwareUpdateWorker.dispose();
    }

    @Override
    public void sendFirmwareVerify(byte first, byte second) {
        // Passes the worker's verify bytes straight to the device connection.
        wooPeripheral.getPeripheralConnection().sendFirmwareVerify(first, second);
    }

    @Override
    public void updateFirmwareStatusProgress(double progress, FirmwareProgressStatus status) {
        updateFirmwareStatus(progress, status, context.getString(R.string.firmware_update_loading_firmware_title), context.getString(R.string.firmware_update_description, 2, TOTAL_STEPS));
    }

    @Override
    public void failFirmwareWithStatus(final FirmwareProgressStatus status) {
        // Tears down before reporting, so no timer can publish progress after the failure status.
        dispose();
        failFirmwareUpdateWithStatus(status);
    }

    @Override
    public void sendFirmwareData(final byte[] data) {
        // Each data packet must get its response within 10 seconds, and the response pair goes
        // back to the worker to decide the next step.
        wooPeripheral.getPeripheralConnection().sendFirmwareProgramData(data).timeout(10, TimeUnit.SECONDS).subscribe(response -> {
            firmwareUpdateWorker.processResponse(response.first, response.second);
        }, error -> {
            failFirmwareUpdateWithStatus(FirmwareProgressStatus.FAILED, error);
            dispose();
        });
    }

    @Override
    public void emitWaitingForRestartProgress() {
        // Adds 5 to the current progress every 5 seconds for at most 20 ticks (100 seconds); the
        // timer stops when dispose() clears the composite.
        Observable.interval(5, TimeUnit.SECONDS).take(20).doOnSubscribe(compositeDisposable::add).subscribe(aVoid -> {
            double progress = getFirmwareUpdateStatus().getProgress() + 5;
            updateFirmwareStatus(progress, FirmwareProgressStatus.WAITING_FOR_RESTART, context.getString(R.string.firmware_update_finish_title), context.getString(R.string.firmware_update_description, 3, TOTAL_STEPS));
        });
    }

    private void emitProgressUpdates() {
        // Runs until dispose(); once the worker is waiting for restart it stops overwriting the
        // progress set by the restart-wait timer.
        Observable.interval(5, TimeUnit.SECONDS).doOnSubscribe(compositeDisposable::add).subscribe(aVoid -> {
            if (firmwareUpdateWorker.isFinishedWaitForRestart()) {
                return;
            }
            updateFirmwareStatus(firmwareUpdateWorker.getProgress(), FirmwareProgressStatus.UPDATING_FIRMWARE, context.getString(R.string.firmware_update_loading_firmware_title), context.getString(R.string.firmware_update_description, 2, TOTAL_STEPS));
        });
    }
}
