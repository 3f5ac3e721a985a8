/*
 * Builds the fixed two-byte mode query, 'D' then PDI_CMD_GETMODE. Its decode ignores any input.
 */
package com.zalbevio.wooproject.devicesdk.packet;

import static com.zalbevio.wooproject.devicesdk.packet.CommandType.*;

public class GetModeRequest extends Packet {
    public GetModeRequest() {
        super(PDI_CMD_WOO);
    }

    @Override
    public void decode(byte[] rxBuffer) {

    }

    @Override
    public byte[] encode() {
        return new byte[]{PDI_CMD_WOO, PDI_CMD_GETMODE};
    }
}
