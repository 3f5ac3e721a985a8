/*
 * Runs a Nordic DFU firmware update on a Bluetooth device as a Single that succeeds when the
 * update completes and fails on abort or error. Each start overload stores its emitter in a shared
 * field, registers the progress listener and then launches NordicFirmwareService. The listener
 * forwards percentages to onProgressUpdatedSubject and resolves the stored emitter. Completion,
 * abort, error and cancellation each unregister the listener.
 */
package com.zalbevio.wooproject.woodevicesdk.firmware;

import android.content.Context;
import android.net.Uri;

import com.zalbevio.wooproject.devicesdk.enums.FirmwareProgressStatus;
import com.zalbevio.wooproject.devicesdk.exception.FirmwareUpdateException;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.subjects.PublishSubject;

import java.lang.ref.WeakReference;
import java.util.Locale;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceController;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

public class FirmwareUpdateWorker3_0
{
    /**
     * Held weakly so the worker does not keep the Context alive; once it is collected, get()
     * returns null and that null goes to the DFU calls.
     */
    private final WeakReference<Context> weakContext;
    private PublishSubject<Integer> onProgressUpdatedSubject = PublishSubject.create();
    /**
     * Shared by both start overloads; each new subscription overwrites it, so only the latest one
     * is resolved by the listener.
     */
    private SingleEmitter<Boolean> onCompletionEmitter;
    private DfuServiceController dfuServiceController;

    FirmwareUpdateWorker3_0(Context context)
    {
        weakContext = new WeakReference<>(context);
    }

    public Single<Boolean> start(String deviceAddress, String deviceName, Uri uri)
    {
        return Single.create(onCompletionEmitter ->
        {
            // Stored before the update starts, so listener callbacks that fire early can already
            // resolve it.
            this.onCompletionEmitter = onCompletionEmitter;

            // Runs as a background service with its notification disabled and without keeping the
            // bond.
            startUpdateProcess(new DfuServiceInitiator(deviceAddress)
                    .setForeground(false)
                    .setDeviceName(deviceName)
                    .setDisableNotification(true)
                    .setKeepBond(false)
                    .setZip(uri));

            // Captured in a local, so cancelling aborts this run's controller even if a later
            // start replaces the field.
            DfuServiceController controller = dfuServiceController;
            // Disposing the subscription unregisters the listener and aborts the transfer.
            onCompletionEmitter.setCancellable(() ->
            {
                dispose();
                controller.abort();
            });
        });
    }

    /**
     * Same flow as the Uri overload, but the firmware zip comes from a raw resource id.
     */
    public Single<Boolean> start(String deviceAddress, String deviceName, int zipResId)
    {
        return Single.create(onCompletionEmitter ->
        {
            this.onCompletionEmitter = onCompletionEmitter;

            startUpdateProcess(new DfuServiceInitiator(deviceAddress)
                    .setForeground(false)
                    .setDeviceName(deviceName)
                    .setDisableNotification(true)
                    .setKeepBond(false)
                    .setZip(zipResId));

            DfuServiceController controller = dfuServiceController;
            onCompletionEmitter.setCancellable(() ->
            {
                dispose();
                controller.abort();
            });
        });
    }

    private void startUpdateProcess(DfuServiceInitiator dfuServiceInitiator)
    {
        // Registered before start so that early progress events are not missed.
        DfuServiceListenerHelper.registerProgressListener(weakContext.get(), mDfuProgressListener);
        dfuServiceController = dfuServiceInitiator.start(weakContext.get(), NordicFirmwareService.class);
    }

    private void dispose()
    {
        DfuServiceListenerHelper.unregisterProgressListener(weakContext.get(), mDfuProgressListener);
    }

    private final DfuProgressListener mDfuProgressListener = new DfuProgressListenerAdapter()
    {
        @Override public void onDeviceConnecting(final String deviceAddress)
        {
        }

        @Override public void onDfuProcessStarting(final String deviceAddress)
        {
        }

        @Override public void onProgressChanged(final String deviceAddress, final int percent, final float speed, final float avgSpeed, final int currentPart, final int partsTotal)
        {
            // Only the percentage is forwarded; speed and part counts are dropped.
            onProgressUpdatedSubject.onNext(percent);
        }

        @Override public void onDfuCompleted(final String deviceAddress)
        {
            dispose();

            // The null check covers callbacks that arrive before any start subscription has stored
            // an emitter.
            if(onCompletionEmitter != null) {
                onCompletionEmitter.onSuccess(true);
            }
        }

        @Override public void onDfuAborted(final String deviceAddress)
        {
            dispose();

            if(onCompletionEmitter != null) {
                onCompletionEmitter.onError(new FirmwareUpdateException(FirmwareProgressStatus.FAILED, "DFU Aborted"));
            }
        }

        @Override public void onError(final String deviceAddress, final int error, final int errorType, final String message)
        {
            dispose();

            if(onCompletionEmitter != null) {
                // For example, error 5 with type 1 and message "x" yields three lines: "Error: 5",
                // "Error type: 1" and "Message: x".
                onCompletionEmitter.onError(new FirmwareUpdateException(FirmwareProgressStatus.FAILED, String.format(Locale.getDefault(), "Error: %d\nError type: %d\nMessage: %s", error, errorType, message)));
            }
        }
    };

    public PublishSubject<Integer> getOnProgressUpdatedSubject()
    {
        return onProgressUpdatedSubject;
    }
}
