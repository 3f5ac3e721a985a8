/*
 * Builds a fixed six-byte frame: 'D', then 0x4A, then 'D' four more times. Its type is 'D', and
 * decode ignores input.
 */
package com.zalbevio.wooproject.devicesdk.packet;

import static com.zalbevio.wooproject.devicesdk.packet.CommandType.*;

public class UnknownPacketOne extends Packet {
    public UnknownPacketOne() {
        super(PDI_CMD_WOO);
    }

    @Override
    public void decode(byte[] rxBuffer) {

    }

    @Override
    public byte[] encode() {
        return new byte[]{PDI_CMD_WOO, 0x4A, PDI_CMD_WOO, PDI_CMD_WOO, PDI_CMD_WOO, PDI_CMD_WOO};
    }
}
