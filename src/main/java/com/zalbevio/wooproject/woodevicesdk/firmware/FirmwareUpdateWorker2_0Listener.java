/*
 * Callbacks through which FirmwareUpdateWorker2_0 sends each packet and the closing checksum,
 * reports progress or failure, and starts the restart wait.
 */
package com.zalbevio.wooproject.woodevicesdk.firmware;

import com.zalbevio.wooproject.devicesdk.enums.FirmwareProgressStatus;

public interface FirmwareUpdateWorker2_0Listener {
    void sendFirmwareData(byte[] buffer);

    void sendFirmwareVerify(byte checksumByte1, byte checksumByte2);

    void updateFirmwareStatusProgress(double progress, FirmwareProgressStatus firmwareProgressStatus);

    void failFirmwareWithStatus(FirmwareProgressStatus firmwareProgressStatus1);

    void emitWaitingForRestartProgress();
}
