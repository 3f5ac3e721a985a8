/*
 * Splits a firmware image into 18-byte packets and drives their upload through a
 * FirmwareUpdateWorker2_0Listener. startFirmwareUpdate sends the first packet, and each device
 * reply passed to processResponse leads to a resend, a rewind or the next packet. The image's last
 * two bytes are a checksum sent through sendFirmwareVerify instead of as data.
 */
package com.zalbevio.wooproject.woodevicesdk.firmware;

import com.zalbevio.wooproject.devicesdk.enums.FirmwareProgressStatus;

import static com.zalbevio.wooproject.devicesdk.enums.FirmwareProgressStatus.FAILED;

public class FirmwareUpdateWorker2_0 {
    private int packetErrorCounter;

    /**
     * Cycles 0 to 8: packets 0–7 carry 16 data bytes each and packet 8 carries 3, so one cycle
     * holds 131 bytes.
     */
    private byte packetCounter;
    private int firmwareBytesCounter;
    /**
     * Unsigned sum of data bytes since the last packet 8, which carries it and then resets it.
     */
    private long totalChecksum;
    private byte checksum;

    private byte[] firmwareData;
    /**
     * Data from byte 0, packet counter at byte 16, per-packet checksum at byte 17; kept so a
     * rejected packet can be resent unchanged.
     */
    private byte[] firmwareDataLine = new byte[18];
    private boolean finishedWaitForRestart;

    private FirmwareUpdateWorker2_0Listener listener;

    void startFirmwareUpdate(byte[] firmwareData, FirmwareUpdateWorker2_0Listener listener) {
        this.firmwareData = firmwareData;
        this.listener = listener;
        setFirmwareData();
    }

    private void setFirmwareData() {
        // With a 1002-byte image, reaching counter 1000 sends bytes 1000 and 1001 as the verify
        // checksum and starts the restart wait.
        if (firmwareBytesCounter >= (firmwareData.length - 2)) {
            byte checksumByte1 = firmwareData[firmwareBytesCounter++];
            byte checksumByte2 = firmwareData[firmwareBytesCounter++];
            listener.sendFirmwareVerify(checksumByte1, checksumByte2);
            finishedWaitForRestart = true;
            listener.updateFirmwareStatusProgress(0.0, FirmwareProgressStatus.WAITING_FOR_RESTART);
            listener.emitWaitingForRestartProgress();
            return;
        }

        // cleaning up the line
        checksum = 0;
        for (int i = 0; i < firmwareDataLine.length; firmwareDataLine[i] = 0, i++) ;

        if (packetCounter == 8) {
            for (int i = 0; i < 3; i++) {
                firmwareDataLine[i] = firmwareData[firmwareBytesCounter++];
                checksum += firmwareDataLine[i];
                totalChecksum += firmwareDataLine[i] & 0xFF;
            }
            // Low byte at 14, high byte at 15.
            firmwareDataLine[firmwareDataLine.length - 4] = (byte) (totalChecksum & 0xFF);
            firmwareDataLine[firmwareDataLine.length - 3] = (byte) ((totalChecksum >> 8) & 0xFF);
            totalChecksum = 0;
        } else {
            for (int i = 0; i < firmwareDataLine.length - 2; i++) {
                firmwareDataLine[i] = firmwareData[firmwareBytesCounter++];
                checksum += firmwareDataLine[i] & 0xFF;
                totalChecksum += firmwareDataLine[i] & 0xFF;
            }
        }

        firmwareDataLine[firmwareDataLine.length - 2] = packetCounter;
        firmwareDataLine[firmwareDataLine.length - 1] = checksum;
        listener.sendFirmwareData(firmwareDataLine);
    }

    /**
     * A rejected packet is resent, and the fourth rejection in a row fails and disposes.
     * repeatCurrentLine steps back 131 bytes, one cycle's worth, and restarts at packet 0.
     */
    void processResponse(boolean isFirmwareDataOk, boolean repeatCurrentLine) {
        if (!isFirmwareDataOk) {
            packetErrorCounter++;
            if (packetErrorCounter > 3) {
                listener.failFirmwareWithStatus(FAILED);
                dispose();
                return;
            }
            listener.sendFirmwareData(firmwareDataLine);
        } else {
            if (repeatCurrentLine) {
                packetCounter = 0;
                firmwareBytesCounter -= 131;
                setFirmwareData();
            } else {
                packetErrorCounter = 0;
                packetCounter++;
                if (packetCounter > 8)
                    packetCounter = 0;
                setFirmwareData();
            }
        }
    }

    public void dispose() {
        packetCounter = 0;
        firmwareBytesCounter = 0;
        totalChecksum = 0;
        packetErrorCounter = 0;
        firmwareData = null;
        listener = null;
    }

    boolean isFinishedWaitForRestart() {
        return finishedWaitForRestart;
    }


    /**
     * Packed share of the image before its 2-byte checksum: 500 of 1000 gives 50.0.
     */
    public double getProgress() {
        double firmwareBytesCounter = this.firmwareBytesCounter;
        double firmwareDataLength = (firmwareData.length - 2);

        return (firmwareBytesCounter / firmwareDataLength) * 100;
    }
}
