/*
 * Shared base for the firmware updaters and the factory that picks one by hardware version.
 * startUpdate sends a flash clear, polls the device's log status until the erase is done and then
 * calls the subclass's doUpdate. Every status change mutates one FirmwareUpdateStatus and re-emits
 * it on a BehaviorSubject. Failures terminate that subject with a FirmwareUpdateException.
 */
package com.zalbevio.wooproject.woodevicesdk.firmware;

import android.content.Context;

import com.zalbevio.wooproject.devicesdk.FirmwareUpdateStatus;
import com.zalbevio.wooproject.devicesdk.enums.FirmwareProgressStatus;
import com.zalbevio.wooproject.devicesdk.enums.HardwareVersion;
import com.zalbevio.wooproject.devicesdk.exception.FirmwareUpdateException;
import com.zalbevio.wooproject.woodevicesdk.WooDeviceConnection;
import com.zalbevio.wooproject.woodevicesdk.WooPeripheral;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.concurrent.TimeUnit;

import static com.zalbevio.wooproject.devicesdk.enums.FirmwareProgressStatus.FAILED;

public abstract class FirmwareUpdateProcessorCompat {
    protected final Context context;
    /**
     * Not final because FirmwareUpdateProcessor3_0 swaps in the peripheral from a new connection
     * after reconnecting.
     */
    public WooPeripheral wooPeripheral;
    protected byte[] firmwareData;
    /**
     * Replays the latest status, or the terminal error, to subscribers that arrive late.
     */
    private BehaviorSubject<FirmwareUpdateStatus> firmwareUpdateStatusSubject;
    private FirmwareUpdateStatus firmwareUpdateStatus;

    public FirmwareUpdateProcessorCompat(WooPeripheral wooPeripheral, byte[] firmwareData, Context context) {
        this.firmwareUpdateStatusSubject = BehaviorSubject.create();
        this.wooPeripheral = wooPeripheral;
        this.firmwareData = firmwareData;
        this.firmwareUpdateStatus = new FirmwareUpdateStatus();
        this.context = context;
    }

    /**
     * Returns the subject at once while the update proceeds asynchronously; with null or empty
     * firmwareData the subject is already errored and no command is sent.
     */
    public BehaviorSubject<FirmwareUpdateStatus> startUpdate() {
        if (firmwareData == null || firmwareData.length == 0) {
            failFirmwareUpdateWithStatus(FAILED);
            return firmwareUpdateStatusSubject;
        }

        // This is the first call of getClearDialogueDescription, which FirmwareUpdateProcessor3_0
        // uses to set its step count before doUpdate.
        updateFirmwareStatus(0.0, FirmwareProgressStatus.CLEARING_DEVICE, getClearDialogueTitle(), getClearDialogueDescription());
        wooPeripheral.getPeripheralConnection().sendClearFlash();
        waitForErase();
        return firmwareUpdateStatusSubject;
    }

    /**
     * The same instance is emitted every time, so a subscriber keeping an earlier emission sees
     * later values in it.
     */
    protected void updateFirmwareStatus(double progress, FirmwareProgressStatus progressStatus, String dialogueTitle, String dialogueDescription) {
        firmwareUpdateStatus.updateProgress(progress);
        firmwareUpdateStatus.setProgressStatus(progressStatus);
        firmwareUpdateStatus.setDialogueTitle(dialogueTitle);
        firmwareUpdateStatus.setDialogueDescription(dialogueDescription);
        firmwareUpdateStatusSubject.onNext(firmwareUpdateStatus);
    }

    protected void failFirmwareUpdateWithStatus(FirmwareProgressStatus firmwareProgressStatus) {
        firmwareUpdateStatusSubject.onError(new FirmwareUpdateException(firmwareProgressStatus));
    }

    protected void failFirmwareUpdateWithStatus(FirmwareProgressStatus firmwareProgressStatus, Throwable throwable) {
        firmwareUpdateStatusSubject.onError(new FirmwareUpdateException(firmwareProgressStatus, throwable));
    }

    /**
     * Polls every 2 s for the log status with a 10 s timeout, adding 1 to progress each time. It
     * repeats while the erase flag is set or progress is below 100, so from 0 it takes at least
     * 100 polls before doUpdate. A timeout or error fails the update.
     */
    private void waitForErase() {
        Observable.timer(2, TimeUnit.SECONDS)
                .subscribe(timer -> wooPeripheral.getPeripheralConnection().requestLogStatus()
                        .timeout(10, TimeUnit.SECONDS)
                        .subscribe(logStatus -> {
                            double progress = firmwareUpdateStatus.getProgress() + 1;
                            updateFirmwareStatus(progress, FirmwareProgressStatus.CLEARING_DEVICE, getClearDialogueTitle(), getClearDialogueDescription());
                            if (logStatus.isErasingJumps() || progress < 100.0) {
                                waitForErase();
                            } else {
                                doUpdate();
                            }
                        }, throwable -> failFirmwareUpdateWithStatus(FAILED, throwable)), throwable -> failFirmwareUpdateWithStatus(FAILED, throwable));
    }


    public abstract void doUpdate();

    public abstract String getClearDialogueTitle();

    public abstract String getClearDialogueDescription();

    public FirmwareUpdateStatus getFirmwareUpdateStatus() {
        return firmwareUpdateStatus;
    }

    /**
     * The hardware version comes from the peripheral's firmware version; any unmatched value gets
     * FirmwareUpdateProcessorUnknown.
     */
    public static FirmwareUpdateProcessorCompat getFirmwareUpdateProcessor(WooPeripheral wooPeripheralCompat, byte[] firmwareData,
                                                                                 WooDeviceConnection woo20DeviceConnection,
                                                                                 Context context) {
        switch (wooPeripheralCompat.getFirmwareManager().getHardwareVersion(wooPeripheralCompat.getFirmwareVersion())) {
            case WOO_2_0:
                return new FirmwareUpdateProcessor2_0(wooPeripheralCompat, firmwareData, context, woo20DeviceConnection);
            case WOO_2_1:
                return new FirmwareUpdateProcessor2_1(wooPeripheralCompat, firmwareData, woo20DeviceConnection, context);
            case WOO_3_0:
                return new FirmwareUpdateProcessor3_0(wooPeripheralCompat, firmwareData, context, woo20DeviceConnection);
            default:
                return new FirmwareUpdateProcessorUnknown(wooPeripheralCompat, firmwareData, context);
        }
    }

}
