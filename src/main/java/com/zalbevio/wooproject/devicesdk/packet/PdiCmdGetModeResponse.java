/*
 * Takes the firmware mode from byte 2 of the reply.
 */
package com.zalbevio.wooproject.devicesdk.packet;

import static com.zalbevio.wooproject.devicesdk.packet.CommandType.*;

public class PdiCmdGetModeResponse extends Packet {

    private int firmwareMode;

    public PdiCmdGetModeResponse() {
        super(PDI_CMD_WOO, PDI_CMD_GETMODE);
    }

    @Override
    public void decode(byte[] rxBuffer) {
        // The byte is sign-extended, so values of 0x80 and above give negative modes; for example,
        // 0xFF gives -1.
        firmwareMode = rxBuffer[2];
    }

    public int getFirmwareMode() {
        return firmwareMode;
    }

    @Override
    public byte[] encode() {
        return new byte[0];
    }
}
