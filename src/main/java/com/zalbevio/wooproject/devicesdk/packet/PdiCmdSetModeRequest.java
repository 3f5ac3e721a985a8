/*
 * Builds a three-byte frame: 'D', PDI_CMD_SETMODE, then the mode.
 */
package com.zalbevio.wooproject.devicesdk.packet;

import static com.zalbevio.wooproject.devicesdk.packet.CommandType.*;

public class PdiCmdSetModeRequest extends Packet {

    private final int mode;

    public PdiCmdSetModeRequest(int mode) {
        super(PDI_CMD_WOO, PDI_CMD_SETMODE);
        this.mode = mode;
    }

    @Override
    public void decode(byte[] rxBuffer) {

    }

    @Override
    public byte[] encode() {
        // The cast keeps only the low 8 bits, so mode 258 is sent as 2 while getMode still returns
        // 258.
        return new byte[]{PDI_CMD_WOO, PDI_CMD_SETMODE, (byte) mode};
    }

    public int getMode() {
        return mode;
    }
}
