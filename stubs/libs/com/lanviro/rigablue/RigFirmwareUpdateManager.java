package com.lanviro.rigablue;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.Arrays;
import java.util.UUID;

/*
 * Stand-in for the rigablue BLE library's firmware-update manager (the library is not served by
 * any registry here), written from its caller (FirmwareUpdateProcessor2_1) on android.bluetooth.
 * The transfer is this stand-in's own: it writes the activate command to the given (reset)
 * characteristic, then the image in 20-byte acknowledged writes to the image characteristic
 * 00000003-0000-0000-0000-000000000080 of the same service, one write in flight, each acknowledged
 * within 5 s. Its observer hears, on the main thread, the step, the acknowledged percentage, and
 * the end: finished once the last byte is acknowledged, or failed.
 */
public class RigFirmwareUpdateManager {

    static final UUID IMAGE_CHARACTERISTIC_UUID = UUID.fromString("00000003-0000-0000-0000-000000000080");
    private static final int PACKET_SIZE = 20;
    private static final long WRITE_TIMEOUT_MS = 5000;
    private static final int NO_ACK = -1;

    private final RigCoreBluetooth mCore = RigCoreBluetooth.getInstance();
    private final Runnable mWriteTimeout = this::writeTimedOut;
    private volatile IRigFirmwareUpdateManagerObserver mObserver;
    private RigLeBaseDevice mDevice;
    private BluetoothGattCharacteristic mImageCharacteristic;
    private byte[] mImage;
    private int mSent;
    private int mInFlight;
    private int mProgress;
    private UUID mWritingUuid;
    private boolean mWriting;
    private int mAckStatus;

    public void setObserver(IRigFirmwareUpdateManagerObserver observer) {
        mObserver = observer;
    }

    /** Starts the update; false if it could not start (the observer then hears why). */
    public synchronized boolean updateFirmware(RigLeBaseDevice device, byte[] image, BluetoothGattCharacteristic activateCharacteristic, byte[] activateCommand) {
        if (mDevice != null) return false;
        BluetoothGattService service = activateCharacteristic != null ? activateCharacteristic.getService() : null;
        BluetoothGattCharacteristic imageCharacteristic = service != null ? service.getCharacteristic(IMAGE_CHARACTERISTIC_UUID) : null;
        if (device == null || image == null || image.length == 0) {
            notifyFailed(RigDfuError.INVALID_IMAGE);
            return false;
        }
        if (imageCharacteristic == null) {
            notifyFailed(RigDfuError.NO_IMAGE_CHARACTERISTIC);
            return false;
        }
        mDevice = device;
        mImage = image;
        mImageCharacteristic = imageCharacteristic;
        mSent = 0;
        mInFlight = 0;
        mProgress = -1;
        device.setUpdateManager(this);
        notifyStatus("Activating the update", 1);
        if (!write(activateCharacteristic, activateCommand)) return false;
        if (mAckStatus != NO_ACK && acknowledged(mAckStatus)) sendImage();
        return true;
    }

    synchronized void didWrite(RigLeBaseDevice device, BluetoothGattCharacteristic characteristic, int status) {
        if (device != mDevice || !characteristic.getUuid().equals(mWritingUuid)) return;
        if (mWriting) {
            // Acknowledged inside writeCharacteristic: write() and its caller go on from here.
            mAckStatus = status;
            return;
        }
        mCore.cancel(mWriteTimeout);
        if (acknowledged(status)) sendImage();
    }

    private synchronized void writeTimedOut() {
        if (mDevice != null) fail(RigDfuError.WRITE_TIMEOUT);
    }

    synchronized void connectionLost(RigLeBaseDevice device) {
        if (device == mDevice) fail(RigDfuError.DISCONNECTED);
    }

    /** Counts the acknowledged write; true if there is more of the image to send. */
    private boolean acknowledged(int status) {
        if (status != BluetoothGatt.GATT_SUCCESS) {
            fail(RigDfuError.WRITE_FAILED);
            return false;
        }
        if (mInFlight == 0) notifyStatus("Sending the image", 2);
        mSent += mInFlight;
        int progress = (int) (100L * mSent / mImage.length);
        if (progress != mProgress) {
            mProgress = progress;
            mCore.post(() -> {
                IRigFirmwareUpdateManagerObserver observer = mObserver;
                if (observer != null) observer.updateProgress(progress);
            });
        }
        if (mSent < mImage.length) return true;
        end();
        mCore.post(() -> {
            IRigFirmwareUpdateManagerObserver observer = mObserver;
            if (observer != null) observer.didFinishUpdate();
        });
        return false;
    }

    /** Sends the next packets, looping (not recursing) while they are acknowledged at once. */
    private void sendImage() {
        do {
            mInFlight = Math.min(PACKET_SIZE, mImage.length - mSent);
            if (!write(mImageCharacteristic, Arrays.copyOfRange(mImage, mSent, mSent + mInFlight))) return;
        } while (mAckStatus != NO_ACK && acknowledged(mAckStatus));
    }

    private boolean write(BluetoothGattCharacteristic characteristic, byte[] value) {
        mWritingUuid = characteristic.getUuid();
        mAckStatus = NO_ACK;
        mWriting = true;
        boolean started = mDevice.writeCharacteristic(characteristic, value);
        mWriting = false;
        if (mDevice == null) return false;
        if (!started) {
            fail(RigDfuError.WRITE_FAILED);
            return false;
        }
        if (mAckStatus == NO_ACK) mCore.postDelayed(mWriteTimeout, WRITE_TIMEOUT_MS);
        return true;
    }

    private void fail(RigDfuError error) {
        end();
        notifyFailed(error);
    }

    private void end() {
        mCore.cancel(mWriteTimeout);
        mDevice.setUpdateManager(null);
        mDevice = null;
        mImage = null;
    }

    private void notifyFailed(RigDfuError error) {
        mCore.post(() -> {
            IRigFirmwareUpdateManagerObserver observer = mObserver;
            if (observer != null) observer.updateFailed(error);
        });
    }

    private void notifyStatus(String status, int step) {
        mCore.post(() -> {
            IRigFirmwareUpdateManagerObserver observer = mObserver;
            if (observer != null) observer.updateStatus(status, step);
        });
    }
}
