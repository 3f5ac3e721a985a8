/*
 * Marks the set-mode reply by type and subtype only: decode reads nothing, and encode returns an
 * empty array.
 */
package com.zalbevio.wooproject.devicesdk.packet;

import static com.zalbevio.wooproject.devicesdk.packet.CommandType.*;

public class PdiCmdSetModeResponse extends Packet {

    public PdiCmdSetModeResponse() {
        super(PDI_CMD_WOO, PDI_CMD_SETMODE);
    }

    @Override
    public void decode(byte[] rxBuffer) {
    }

    @Override
    public byte[] encode() {
        return new byte[0];
    }
}
