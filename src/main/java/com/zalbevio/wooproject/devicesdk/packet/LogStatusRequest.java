/*
 * Builds the fixed two-byte log-status query, 'X' then a zero byte, and getType also returns 'X'.
 * Decode leaves nothing to read.
 */
package com.zalbevio.wooproject.devicesdk.packet;

import static com.zalbevio.wooproject.devicesdk.packet.CommandType.*;

public class LogStatusRequest extends Packet {
    public LogStatusRequest() {
        super(PDI_SCMD_LOGSTATUS);
    }

    @Override
    public void decode(byte[] rxBuffer) {

    }

    @Override
    public byte[] encode() {
        return new byte[]{PDI_SCMD_LOGSTATUS, (byte) 0x00};
    }
}
