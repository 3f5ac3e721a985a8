/*
 * Builds the fixed two-byte frame, 'D' then PDI_SCMD_GET_LAST_ERROR, matching its type and
 * subtype. Decode leaves the instance unchanged.
 */
package com.zalbevio.wooproject.devicesdk.packet;

import static com.zalbevio.wooproject.devicesdk.packet.CommandType.*;

public class PdiCmdGetLastErrorRequest extends Packet {
    public PdiCmdGetLastErrorRequest() {
        super(PDI_CMD_WOO, PDI_SCMD_GET_LAST_ERROR);
    }

    @Override
    public void decode(byte[] rxBuffer) {

    }

    @Override
    public byte[] encode() {
        return new byte[]{PDI_CMD_WOO, PDI_SCMD_GET_LAST_ERROR};
    }
}
