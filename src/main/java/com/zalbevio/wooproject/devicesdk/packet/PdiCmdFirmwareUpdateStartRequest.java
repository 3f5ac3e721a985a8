/*
 * Builds the fixed two-byte frame, 'D' then PDI_CMD_PROGRAM_START, matching its type and subtype.
 * Decode ignores input.
 */
package com.zalbevio.wooproject.devicesdk.packet;

import static com.zalbevio.wooproject.devicesdk.packet.CommandType.*;

public class PdiCmdFirmwareUpdateStartRequest extends Packet {
    public PdiCmdFirmwareUpdateStartRequest() {
        super(PDI_CMD_WOO, PDI_CMD_PROGRAM_START);
    }

    @Override
    public void decode(byte[] rxBuffer) {

    }

    @Override
    public byte[] encode() {
        return new byte[]{PDI_CMD_WOO, PDI_CMD_PROGRAM_START};
    }
}
