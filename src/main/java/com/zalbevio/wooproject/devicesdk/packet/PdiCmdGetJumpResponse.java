/*
 * Parses a jump-record reply into the one Jump object this instance owns. Each decode overwrites
 * that object, and getJump returns it.
 */
package com.zalbevio.wooproject.devicesdk.packet;

import static com.zalbevio.wooproject.devicesdk.packet.CommandType.*;

import com.zalbevio.wooproject.devicesdk.model.Jump;

public class PdiCmdGetJumpResponse extends Packet {

    private Jump jump = new Jump();

    public PdiCmdGetJumpResponse() {
        super(PDI_CMD_WOO, PDI_SCMD_GETJUMP);
    }

    public Jump getJump() {
        return this.jump;
    }

    @Override
    public void decode(byte[] rxBuffer) {
        // multi-byte fields are little-endian; time fields are BCD-encoded
        jump.setTimeStamp(fourBytes(rxBuffer[8], rxBuffer[7], rxBuffer[6], rxBuffer[5]));
        // Values divided by 65536 are 16.16 fixed point: raw 0x00018000 (98304) gives 1.5.
        jump.setMaxHeight((fourBytes(rxBuffer[12], rxBuffer[11], rxBuffer[10], rxBuffer[9]) * 1.0) / 65536);
        jump.setAirTime((fourBytes(rxBuffer[16], rxBuffer[15], rxBuffer[14], rxBuffer[13]) * 1.0) / 65536);
        jump.setHeightError((fourBytes(rxBuffer[20], rxBuffer[19], rxBuffer[18], rxBuffer[17]) * 1.0) / 65536);
        // This one is divided by 100 instead, so raw 250 gives 2.5.
        jump.setMaxHorPower((fourBytes(rxBuffer[24], rxBuffer[23], rxBuffer[22], rxBuffer[21])) / 100.0);

        // Bytes 27, 26 and 25 go in that order, each a signed byte times 180: 2 gives 360, and
        // 0xFF gives -180.
        int[] numRots = new int[]{rxBuffer[27] * 180, rxBuffer[26] * 180, rxBuffer[25] * 180};
        jump.setNumRots(numRots);
        // Bytes 29 to 35 carry BCD time fields; 0x45 at byte 30 decodes to minute 45. Byte 35
        // feeds the week.
        jump.setSecond(convertBcdToDec(rxBuffer[29]));
        jump.setMinute(convertBcdToDec(rxBuffer[30]));
        jump.setHour(convertBcdToDec(rxBuffer[31]));
        jump.setDay(convertBcdToDec(rxBuffer[32]));
        jump.setWeek(convertBcdToDec(rxBuffer[35]));
        jump.setMonth(convertBcdToDec(rxBuffer[33]));
        jump.setYear(convertBcdToDec(rxBuffer[34]));
        // Bytes 28, 36, 39 and 40 are skipped. The highest index read is 48, so a buffer shorter
        // than 49 bytes throws ArrayIndexOutOfBoundsException.
        jump.setPlNoise(twoBytes(rxBuffer[38], rxBuffer[37]));
        jump.setPopKe((fourBytes(rxBuffer[44], rxBuffer[43], rxBuffer[42], rxBuffer[41]) * 1.0) / 65536);
        // Thousandths, so raw 1500 gives 1.5.
        jump.setCrashVelocity((twoBytes(rxBuffer[46], rxBuffer[45]) * 1.0) / 1000);
        jump.setCrashGForce((twoBytes(rxBuffer[48], rxBuffer[47]) * 1.0) / 1000);
    }

    @Override
    public byte[] encode() {
        return new byte[0];
    }
}
