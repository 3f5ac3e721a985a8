/*
 * Builds its two-byte frame from getType and getSubType, giving 'D' then PDI_SCMD_GETSESSION.
 * Decode ignores input.
 */
package com.zalbevio.wooproject.devicesdk.packet;

import static com.zalbevio.wooproject.devicesdk.packet.CommandType.*;

public class PdiCmdGetSessionRequest extends Packet {

    public PdiCmdGetSessionRequest() {
        super(PDI_CMD_WOO, PDI_SCMD_GETSESSION);
    }

    @Override
    public void decode(byte[] rxBuffer) {

    }

    @Override
    public byte[] encode() {
        return new byte[]{getType(), getSubType()};
    }
}
