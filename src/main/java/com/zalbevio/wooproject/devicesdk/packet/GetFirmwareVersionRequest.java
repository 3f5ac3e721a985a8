/*
 * Builds the two-byte firmware query, '4' then zero, which is the same pair ScmdFirmwareRequest
 * sends. Decode is empty, so nothing is parsed.
 */
package com.zalbevio.wooproject.devicesdk.packet;

import static com.zalbevio.wooproject.devicesdk.packet.CommandType.*;

public class GetFirmwareVersionRequest extends Packet {
    public GetFirmwareVersionRequest() {
        super(PDI_SCMD_FIRMWARE);
    }

    @Override
    public void decode(byte[] rxBuffer) {

    }

    @Override
    public byte[] encode() {
        return new byte[]{PDI_SCMD_FIRMWARE, (byte) 0x00};
    }
}
