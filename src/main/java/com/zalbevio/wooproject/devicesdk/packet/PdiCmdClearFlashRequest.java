/*
 * Builds the fixed two-byte request, 'D' then PDI_SCMD_CLEARFLASH, matching its type and subtype.
 * Decode ignores input.
 */
package com.zalbevio.wooproject.devicesdk.packet;

import static com.zalbevio.wooproject.devicesdk.packet.CommandType.*;

public class PdiCmdClearFlashRequest extends Packet {
    public PdiCmdClearFlashRequest() {
        super(PDI_CMD_WOO, PDI_SCMD_CLEARFLASH);
    }

    @Override
    public void decode(byte[] rxBuffer) {

    }

    @Override
    public byte[] encode() {
        return new byte[]{PDI_CMD_WOO, PDI_SCMD_CLEARFLASH};
    }
}
