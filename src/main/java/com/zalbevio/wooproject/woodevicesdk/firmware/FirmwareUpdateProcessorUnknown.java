/*
 * Fallback updater for hardware the factory does not match. After the shared erase phase, doUpdate
 * reports FAILED as an ordinary status update, with both step numbers set to 0.
 */
package com.zalbevio.wooproject.woodevicesdk.firmware;

import android.content.Context;

import com.zalbevio.wooproject.devicesdk.enums.FirmwareProgressStatus;
import com.zalbevio.wooproject.woodevicesdk.R;
import com.zalbevio.wooproject.woodevicesdk.WooPeripheral;

public class FirmwareUpdateProcessorUnknown extends FirmwareUpdateProcessorCompat {

    public FirmwareUpdateProcessorUnknown(WooPeripheral wooPeripheral, byte[] firmwareData, Context context) {
        super(wooPeripheral, firmwareData, context);
    }

    /**
     * Uses onNext, not onError, so the status stream is never terminated here.
     */
    @Override
    public void doUpdate() {
        updateFirmwareStatus(0.0, FirmwareProgressStatus.FAILED, context.getString(R.string.firmware_update_clear_device_title),
                context.getString(R.string.firmware_update_description, 0, 0));
    }

    @Override
    public String getClearDialogueTitle() {
        return context.getString(R.string.firmware_update_clear_device_title);
    }

    @Override
    public String getClearDialogueDescription() {
        return context.getString(R.string.firmware_update_description, 0, 0);
    }
}
