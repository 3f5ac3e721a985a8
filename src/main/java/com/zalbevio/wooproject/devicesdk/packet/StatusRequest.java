/*
 * Builds the fixed two-byte status query, '0' then zero, with '0' as its type. Decode ignores
 * input.
 */
package com.zalbevio.wooproject.devicesdk.packet;

public class StatusRequest extends Packet {


    public StatusRequest() {
        super(CommandType.PDI_SCMD_STATUS);
    }

    @Override
    public void decode(byte[] rxBuffer) {

    }

    @Override
    public byte[] encode() {
        return new byte[]{CommandType.PDI_SCMD_STATUS, (byte) 0x00};
    }
}
