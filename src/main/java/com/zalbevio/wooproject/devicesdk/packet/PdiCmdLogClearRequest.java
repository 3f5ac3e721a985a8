/*
 * Builds the fixed two-byte frame, 'Y' then zero, with 'Y' also as its type. Unlike the other
 * PdiCmd requests, it has no 'D' lead byte.
 */
package com.zalbevio.wooproject.devicesdk.packet;

import static com.zalbevio.wooproject.devicesdk.packet.CommandType.*;

public class PdiCmdLogClearRequest extends Packet {
    public PdiCmdLogClearRequest() {
        super(PDI_SCMD_LOGCLEAR);
    }

    @Override
    public void decode(byte[] rxBuffer) {

    }

    @Override
    public byte[] encode() {
        return new byte[]{PDI_SCMD_LOGCLEAR, (byte) 0x00};
    }
}
