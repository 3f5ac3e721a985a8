package com.zalbevio.wooproject.devicesdk;

import android.util.Pair;

import com.zalbevio.wooproject.devicesdk.model.DeviceLogStatus;
import com.zalbevio.wooproject.devicesdk.model.DeviceStatus;
import com.zalbevio.wooproject.devicesdk.model.DeviceStatusCombined;
import com.zalbevio.wooproject.devicesdk.model.FirmwareError;
import com.zalbevio.wooproject.devicesdk.model.FirmwareVersion;

import io.reactivex.Single;

public abstract class PeripheralConnection <P extends DevicePeripheral> {
    protected final P devicePeripheral;

    public PeripheralConnection(P devicePeripheral) {
        this.devicePeripheral = devicePeripheral;
    }

    public abstract void dispose();

    /***
     * Assume device is in bootloader
     * refresh device status and fetch firmware version
     *
     * @return device status
     */
    public abstract Single<DeviceStatus> sendEcho();


    /***
     * Assume device is in bootloader
     * Send clear flash command
     * */
    public abstract void sendClearFlash();





    /**
     * Requests the combined device status
     *
     * @return combined device status
     */
    public abstract Single<DeviceStatusCombined> requestDeviceStatus(boolean cleanStatus);

    public abstract Single<DeviceStatus> requestStatus();

    /***
     * Assume device is in bootloader
     * send FIRMWARE_UPDATE_START packet and receive FIRMWARE_UPDATE_START_RESPONSE packet
     * */
    public abstract Single<Boolean> startFirmwareUpdate();


    /***
     * Assume device is bootloader
     * send FIRMWARE_PROGRAM_DATA packet and receive
     * FIRMWARE_PROGRAM_DATA_RESPONSE packet
     * */
    public abstract Single<Pair<Boolean,Boolean>> sendFirmwareProgramData(byte[] firmwareData);

    /***
     * Assume device is bootloader
     * send FIRMWARE_VERIFY packet
     * */
    public abstract void sendFirmwareVerify(byte checksum1 , byte checksum2);

    /***
     * Request firmware version
     * */
    public abstract Single<FirmwareVersion> requestFirmware();

    /***
     * Set Time of the device
     * */
    public abstract void updateRtc( byte year, byte date, byte month, byte week, byte hour, byte minutes, byte seconds);

    /***
     * Enter bootloader
     */
    public abstract Single<Boolean> enterBootloader();

    /***
     * clear flash
     */
    public abstract Single<Boolean> clearDevice();

    /***
     * get mode of firmware
     * returns integer mode of firmware
     */
    public abstract Single<Integer> requestFirmwareMode();

    /***
     *
     * @param mode: firmware mode to set
     */
    public abstract Single<Boolean> setFirmwareMode(int mode);
    public abstract Single<Boolean> requestFakeJump();
    public abstract Single<DeviceLogStatus> requestLogStatus();
    public abstract Single<FirmwareError> getLastError();
    public abstract Single<Boolean> requestSessions();

}
