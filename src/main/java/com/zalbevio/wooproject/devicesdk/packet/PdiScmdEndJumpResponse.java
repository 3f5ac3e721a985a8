/*
 * Reads a count from reply bytes 3 and 4.
 */
package com.zalbevio.wooproject.devicesdk.packet;

import static com.zalbevio.wooproject.devicesdk.packet.CommandType.*;

public class PdiScmdEndJumpResponse extends Packet {

    private int numJumps;

    public PdiScmdEndJumpResponse() {
        super(PDI_CMD_WOO, PDI_SCMD_ENDJUMP);
    }

    @Override
    public void decode(byte[] rxBuffer) {
        // Byte 4 is the high byte, so 0x0A, 0x00 gives 10. Byte 2 is not read.
        numJumps = twoBytes(rxBuffer[4], rxBuffer[3]);
    }

    public int getNumJumps() {
        return numJumps;
    }

    @Override
    public byte[] encode() {
        return new byte[0];
    }
}
