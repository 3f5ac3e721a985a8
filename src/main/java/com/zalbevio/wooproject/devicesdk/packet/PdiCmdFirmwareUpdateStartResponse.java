/*
 * Reads nothing from replies, since decode is empty. Its encode returns the same two bytes as
 * PdiCmdFirmwareUpdateStartRequest, 'D' then PDI_CMD_PROGRAM_START.
 */
package com.zalbevio.wooproject.devicesdk.packet;

import static com.zalbevio.wooproject.devicesdk.packet.CommandType.*;

public class PdiCmdFirmwareUpdateStartResponse extends Packet {

    public PdiCmdFirmwareUpdateStartResponse() {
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
