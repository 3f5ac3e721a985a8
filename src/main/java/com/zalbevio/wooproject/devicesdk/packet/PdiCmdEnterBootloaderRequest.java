/*
 * Sends 'D' then 0x07, yet its type byte is 0 and its subtype is unset, so getType does not match
 * the first byte sent.
 */
package com.zalbevio.wooproject.devicesdk.packet;

import static com.zalbevio.wooproject.devicesdk.packet.CommandType.*;

public class PdiCmdEnterBootloaderRequest extends Packet {

    public PdiCmdEnterBootloaderRequest() {
        super((byte) 0);
    }

    @Override
    public void decode(byte[] rxBuffer) {

    }

    @Override
    public byte[] encode() {
        return new byte[]{PDI_CMD_WOO, (byte) 0x07};
    }
}
