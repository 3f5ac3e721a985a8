/*
 * Builds the same two bytes as GetFirmwareVersionRequest, '4' then zero, with type '4' and no
 * subtype. Decode ignores input.
 */
package com.zalbevio.wooproject.devicesdk.packet;

import static com.zalbevio.wooproject.devicesdk.packet.CommandType.*;

public class ScmdFirmwareRequest extends Packet {

    public ScmdFirmwareRequest() {
        super(PDI_SCMD_FIRMWARE);
    }

    @Override
    public void decode(byte[] rxBuffer) {

    }

    @Override
    public byte[] encode() {
        return new byte[]{PDI_SCMD_FIRMWARE, (byte) 0};
    }
}
