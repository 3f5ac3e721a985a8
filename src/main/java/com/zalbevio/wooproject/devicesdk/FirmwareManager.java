package com.zalbevio.wooproject.devicesdk;

import android.content.Context;

import com.zalbevio.wooproject.devicesdk.enums.FirmwareSport;
import com.zalbevio.wooproject.devicesdk.enums.HardwareVersion;
import com.zalbevio.wooproject.devicesdk.model.FirmwareVersion;

import io.reactivex.Observable;

public abstract class FirmwareManager<P extends DevicePeripheral> {


    protected P devicePeripheral;

    public FirmwareManager(P  devicePeripheral) {
        this.devicePeripheral = devicePeripheral;
    }

    public abstract void dispose();

    /**
     * Returns the FirmwareSport object for the given firmware version
     */
    public abstract FirmwareSport getFirmwareSport(FirmwareVersion firmwareVersion, int firmwareMode);

    /**
     * Returns the HardwareVersion object for the given firmware version
     */
    public abstract HardwareVersion getHardwareVersion(FirmwareVersion firmwareVersion);

    public abstract int getHardwareVersionForApi(FirmwareVersion firmwareVersion);

    public abstract boolean isValidFirmware(FirmwareVersion f);

    public abstract boolean supportsFirmwareUpdates(FirmwareVersion f);

    public abstract boolean supportsFeature(FirmwareVersion f, int featureFlag);

    public abstract FirmwareUpdateStatus getFirmwareUpdateStatus();

    /*
     * Updates the firmware of the device
     *
     * @return Observer with status of firmware update
     * */
    public abstract Observable<FirmwareUpdateStatus> updateFirmware(byte[] firmwareUpdateData, DeviceConnection deviceConnection, Context context);
}
