/*
 * Sends the fixed pair 'D', 0xB8. Its type is 'D' and its subtype stays 0, so the second byte is
 * not held in any field.
 */
package com.zalbevio.wooproject.devicesdk.packet;

import static com.zalbevio.wooproject.devicesdk.packet.CommandType.*;

public class PdiCmdGenerateFakeJumpRequest extends Packet {
    public PdiCmdGenerateFakeJumpRequest() {
        super(PDI_CMD_WOO);
    }

    @Override
    public void decode(byte[] rxBuffer) {

    }

    @Override
    public byte[] encode() {
        return new byte[]{PDI_CMD_WOO, (byte) 0xB8};
    }
}
