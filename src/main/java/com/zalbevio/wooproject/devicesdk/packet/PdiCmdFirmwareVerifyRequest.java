/*
 * Builds a four-byte frame: 'D', PDI_CMD_PROGRAM_VERIFY, then the two given checksum bytes in
 * constructor order. Decode ignores input.
 */
package com.zalbevio.wooproject.devicesdk.packet;

import static com.zalbevio.wooproject.devicesdk.packet.CommandType.*;

public class PdiCmdFirmwareVerifyRequest extends Packet {

    private final byte checksum1;
    private final byte checksum2;

    public PdiCmdFirmwareVerifyRequest(byte checksum1, byte checksum2) {
        super(PDI_CMD_WOO, PDI_CMD_PROGRAM_VERIFY);
        this.checksum1 = checksum1;
        this.checksum2 = checksum2;
    }

    @Override
    public void decode(byte[] rxBuffer) {

    }

    @Override
    public byte[] encode() {
        // Swapping the arguments swaps their positions in the frame; nothing here computes or
        // checks the values.
        return new byte[]{PDI_CMD_WOO, PDI_CMD_PROGRAM_VERIFY, checksum1, checksum2};
    }
}
