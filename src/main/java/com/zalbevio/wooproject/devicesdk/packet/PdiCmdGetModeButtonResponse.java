/*
 * Holds a firmware mode for the button-mode reply, but decode reads nothing, so getFirmwareMode
 * always returns 0.
 */
package com.zalbevio.wooproject.devicesdk.packet;

import static com.zalbevio.wooproject.devicesdk.packet.CommandType.*;

public class PdiCmdGetModeButtonResponse extends Packet {
    private int firmwareMode;

    public PdiCmdGetModeButtonResponse() {
        super(PDI_CMD_WOO, CommandType.PDI_CMD_BUTTONMODE);
    }

    public int getFirmwareMode() {
        return firmwareMode;
    }

    @Override
    public void decode(byte[] rxBuffer) {

    }

    @Override
    public byte[] encode() {
        return new byte[0];
    }
}
