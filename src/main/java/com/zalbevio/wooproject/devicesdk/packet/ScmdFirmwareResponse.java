/*
 * Parses a firmware reply into version numbers and a raw date, skipping byte 0 and reading bytes 1
 * through 7.
 */
package com.zalbevio.wooproject.devicesdk.packet;

import static com.zalbevio.wooproject.devicesdk.packet.CommandType.*;

public class ScmdFirmwareResponse extends Packet {

    private int version;
    private int revision;
    private int subversion;
    private byte month;
    private byte day;
    private byte year;
    private byte supportSwitch;

    public ScmdFirmwareResponse() {
        super(PDI_SCMD_FIRMWARE);
    }

    @Override
    public void decode(byte[] rxBuffer) {
        // Masked with 0xFF, so 0xC8 reads as 200 rather than -56; each version part ranges 0..255.
        this.version = rxBuffer[1] & 0xFF;
        this.revision = rxBuffer[2] & 0xFF;
        this.subversion = rxBuffer[3] & 0xFF;
        // Month, day and year stay raw signed bytes, because no BCD conversion happens here,
        // unlike in PdiCmdGetJumpResponse.
        this.month = rxBuffer[4];
        this.day = rxBuffer[5];
        this.year = rxBuffer[6];
        // The switch byte is index 7, so a buffer shorter than 8 bytes throws
        // ArrayIndexOutOfBoundsException.
        this.supportSwitch = rxBuffer[7];

    }

    public int getVersion() {
        return version;
    }

    public int getRevision() {
        return revision;
    }

    public int getSubversion() {
        return subversion;
    }

    public byte getMonth() {
        return month;
    }

    public byte getDay() {
        return day;
    }

    public byte getYear() {
        return year;
    }

    public byte getSupportSwitch() {
        return supportSwitch;
    }

    @Override
    public byte[] encode() {
        return new byte[0];
    }
}
