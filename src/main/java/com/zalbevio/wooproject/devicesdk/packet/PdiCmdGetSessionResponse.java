/*
 * Reads a jump count from reply bytes 2 and 3.
 */
package com.zalbevio.wooproject.devicesdk.packet;

import static com.zalbevio.wooproject.devicesdk.packet.CommandType.*;

public class PdiCmdGetSessionResponse extends Packet {

    private int jumpCount;

    public PdiCmdGetSessionResponse() {
        super(PDI_CMD_WOO, PDI_SCMD_GETSESSION);
    }

    @Override
    public void decode(byte[] rxBuffer) {
        // Byte 3 is the high byte, so 0x05, 0x01 at indexes 2 and 3 give 261.
        jumpCount = twoBytes(rxBuffer[3], rxBuffer[2]);
    }

    public int getJumpCount() {
        return jumpCount;
    }

    @Override
    public byte[] encode() {
        return new byte[0];
    }
}
