/*
 * Adapts the device SDK's LogProvider interface to this class's static d/w/e methods, which have
 * empty bodies, so all SDK log output is dropped. logRemotely forwards to
 * LogExceptionsRemotely.logException. Separately, attachPeripheralInfoToCrashlytics tags crash
 * reports with the peripheral's identity.
 */
package com.zalbevio.wooproject.utils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zalbevio.wooproject.devicesdk.DevicePeripheral;
import com.zalbevio.wooproject.devicesdk.FirmwareManager;
import com.zalbevio.wooproject.devicesdk.model.FirmwareVersion;
import com.zalbevio.wooproject.devicesdk.util.LogProvider;

/**
 * Log wrapper; the static log methods produce no output.
 */
public final class Log implements LogProvider {
    /**
     * Sets three Crashlytics custom keys in order. Any exception stops the remaining keys from
     * being set but keeps those already set. For example, a failing hardware version lookup leaves
     * only woo_id.
     */
    public static void attachPeripheralInfoToCrashlytics(DevicePeripheral peripheral) {
        try {
            FirmwareManager<? extends DevicePeripheral> firmwareManager = peripheral.getFirmwareManager();
            FirmwareVersion firmwareVersion = peripheral.getFirmwareVersion();
            FirebaseCrashlytics.getInstance().setCustomKey("woo_id", peripheral.getDeviceAdvertisingName());
            FirebaseCrashlytics.getInstance().setCustomKey("woo_hardware_version", firmwareManager.getHardwareVersion(firmwareVersion).getHardwareVersion());
            FirebaseCrashlytics.getInstance().setCustomKey("woo_firmware_version", firmwareVersion.getFirmwareVersionString());
        } catch (Exception ignore) {}
    }

    public static void d(String tag, String message) {
    }

    public static void v(String tag, String message) {
    }

    public static void i(String tag, String message) {
    }

    public static void w(String tag, String message) {
    }

    public static void e(String tag, String message) {
    }

    @Override public void debug(String tag, String message) {
        d(tag, message);
    }

    @Override public void warn(String tag, String message) {
        w(tag, message);
    }

    @Override public void error(String tag, String message) {
        e(tag, message);
    }

    @Override
    public void error(String tag, String message, Throwable throwable) {
        // The throwable's message is appended after a newline, and the result goes through the
        // empty e method.
        Log.e(tag, message + "\n" + throwable.getMessage());
    }

    @Override public void logRemotely(Throwable throwable) {
        LogExceptionsRemotely.logException(throwable);
    }
}
