/*
 * Classifies a Woo device's firmware from its version, revision and subversion numbers: whether it
 * is accepted, which hardware generation and sport it belongs to, and which updates and features
 * apply. getHardwareVersion is the core step, combining those numbers with the peripheral's
 * characteristics count, and getFirmwareSport, getHardwareVersionForApi and
 * supportsFirmwareUpdates all build on its result. Firmware updates are handed to a
 * FirmwareUpdateProcessorCompat kept in a field, so status queries report on the most recently
 * started update.
 */
package com.zalbevio.wooproject.woodevicesdk;

import android.content.Context;

import com.zalbevio.wooproject.devicesdk.enums.FirmwareModes;
import com.zalbevio.wooproject.devicesdk.DeviceConnection;
import com.zalbevio.wooproject.devicesdk.FirmwareManager;
import com.zalbevio.wooproject.devicesdk.FirmwareUpdateStatus;
import com.zalbevio.wooproject.devicesdk.enums.FirmwareSport;
import com.zalbevio.wooproject.devicesdk.enums.HardwareVersion;
import com.zalbevio.wooproject.devicesdk.model.FirmwareVersion;
import com.zalbevio.wooproject.woodevicesdk.firmware.FirmwareUpdateProcessorCompat;

import io.reactivex.Observable;

public class WooFirmwareManager extends FirmwareManager<WooPeripheral> {
    /**
     * Null until updateFirmware runs; each call replaces it, so the status getter reads the latest
     * update.
     */
    private FirmwareUpdateProcessorCompat firmwareUpdateProcessorCompat;

    public WooFirmwareManager(WooPeripheral peripheral) {
        super(peripheral);
    }

    @Override
    public boolean isValidFirmware(FirmwareVersion firmwareVersion) {
        // Accepts three families: 3.16 with a subversion of at most 75 or at least 115, any 23.16,
        // and any 30.1. For example, 3.16.75 and 3.16.115 pass, while 3.16.90 and 3.17.50 are
        // rejected.
        return (firmwareVersion.getVersion() == 3 && firmwareVersion.getRevision() == 16 && (firmwareVersion.getSubversion() <= 75 || firmwareVersion.getSubversion() >= 115)) ||
                ((firmwareVersion.getVersion() == 23) && (firmwareVersion.getRevision() == 16)) ||
                ((firmwareVersion.getVersion() == 30) && (firmwareVersion.getRevision() == 1));
    }

    @Override
    public FirmwareSport getFirmwareSport(FirmwareVersion firmwareVersion, int firmwareMode) {
        HardwareVersion hardwareVersion = getHardwareVersion(firmwareVersion);

        switch (hardwareVersion) {
            case WOO_2_1:
            case WOO_2_0:
            case WOO_1_0:
                // big air 1.0
                if (firmwareVersion.getVersion() == 3 && firmwareVersion.getRevision() == 16) {
                    // Subversions from 76 to 114 match neither branch and fall through to UNKNOWN,
                    // as 3.16.100 does.
                    if (firmwareVersion.getSubversion() <= 75)
                        return FirmwareSport.WOO_BIG_AIR_1_0;
                    else if (firmwareVersion.getSubversion() >= 115)
                        switch (firmwareMode) {
                            // Only the wake mode means wake; every other mode, including snow, gives KITE.
                            case FirmwareModes.MODES_WAKE:
                                return FirmwareSport.WAKE;
                            default:
                                return FirmwareSport.KITE;
                        }
                } else if (firmwareVersion.getVersion() == 23 && firmwareVersion.getRevision() == 16) {
                    // Any 23.16 firmware on these generations is snow whatever the mode; other
                    // versions break out and return UNKNOWN.
                    return FirmwareSport.SNOW;
                }
                break;
            default:
                // WOO_3_0 and UNKNOWN hardware take the sport from the reported mode, and a mode
                // outside the four listed gives UNKNOWN.
                switch (firmwareMode) {
                    case FirmwareModes.MODES_KITE_FREESTYLE:
                    case FirmwareModes.MODES_KITE_BIG_AIR:
                        return FirmwareSport.KITE;
                    case FirmwareModes.MODES_WAKE:
                        return FirmwareSport.WAKE;
                    case FirmwareModes.MODES_SNOW:
                        return FirmwareSport.SNOW;
                    default:
                        break;
                }
        }
        return FirmwareSport.UNKNOWN;
    }

    @Override
    public Observable<FirmwareUpdateStatus> updateFirmware(byte[] firmwareBytes, DeviceConnection connection, Context context) {
        // The connection must be a WooDeviceConnection, or the cast throws ClassCastException
        // before any update starts.
        firmwareUpdateProcessorCompat = FirmwareUpdateProcessorCompat.getFirmwareUpdateProcessor(devicePeripheral, firmwareBytes, (WooDeviceConnection) connection, context);
        return firmwareUpdateProcessorCompat.startUpdate();
    }

    @Override
    public FirmwareUpdateStatus getFirmwareUpdateStatus() {
        // Before any update has started, a new default FirmwareUpdateStatus is returned rather
        // than null.
        return (firmwareUpdateProcessorCompat == null) ?
                new FirmwareUpdateStatus() :
                firmwareUpdateProcessorCompat.getFirmwareUpdateStatus();
    }

    @Override
    public void dispose() {

    }

    @Override
    public HardwareVersion getHardwareVersion(FirmwareVersion firmwareVersion) {
        // Version 3 with a subversion of up to 73 is first-generation hardware whatever the
        // revision; only later firmware needs the characteristics count.
        if (firmwareVersion.getVersion() == 3 && firmwareVersion.getSubversion() <= 73) {
            return HardwareVersion.WOO_1_0;
        } else {
            int charCount = devicePeripheral.getCharacteristicsCount();
            // More than two characteristics gives WOO_2_0, exactly two is split by firmware, and
            // fewer gives UNKNOWN. For example, 3.16.210 with two characteristics is WOO_3_0, and
            // 3.16.150 with two is WOO_2_1.
            if (charCount > 2) {
                return HardwareVersion.WOO_2_0;
            } else if (charCount == 2) {
                if ((firmwareVersion.getVersion() == 30 && firmwareVersion.getRevision() == 1) || firmwareVersion.getSubversion() >= 209) {
                    return HardwareVersion.WOO_3_0;
                } else {
                    return HardwareVersion.WOO_2_1;
                }
            } else {
                return HardwareVersion.UNKNOWN;
            }
        }
    }

    @Override
    public int getHardwareVersionForApi(FirmwareVersion firmwareVersion) {
        HardwareVersion hardwareVersion = getHardwareVersion(firmwareVersion);
        switch (hardwareVersion) {
            case WOO_2_0:
                return 1;
            case WOO_2_1:
                return 2;
            case WOO_3_0:
                return 3;
            default:
                return 0;

        }
    }

    @Override
    public boolean supportsFirmwareUpdates(FirmwareVersion firmwareVersion) {
        // UNKNOWN hardware counts as updatable because only WOO_1_0 is excluded, and the answer
        // can depend on the peripheral's current characteristics count.
        return getHardwareVersion(firmwareVersion) != HardwareVersion.WOO_1_0;
    }

    @Override
    public boolean supportsFeature(FirmwareVersion firmwareVersion, int featureFlag) {
        // Only the error report is supported, from firmware 3.16.191 on
        return featureFlag == WooFeature.FEATURE_SUPPORT_ERROR_REPORT &&
                firmwareVersion.getVersion() == 3 &&
                firmwareVersion.getRevision() == 16 &&
                firmwareVersion.getSubversion() >= 191;
    }
}
