/*
 * Reads the device's status byte, at index 2 of the reply to a firmware data chunk, into two flags
 * that both start false.
 */
package com.zalbevio.wooproject.devicesdk.packet;

import static com.zalbevio.wooproject.devicesdk.packet.CommandType.*;

public class PdiCmdFirmwareProgramDataResponse extends Packet {

    private boolean successful;
    /**
     * Decode never clears repeatCurrentLine, and it leaves successful unchanged when the repeat
     * code arrives.
     */
    private boolean repeatCurrentLine;

    public PdiCmdFirmwareProgramDataResponse() {
        super(PDI_CMD_WOO, PDI_CMD_PROGRAM_DATA);
    }

    @Override
    public void decode(byte[] rxBuffer) {
        // check the device's return code (subtract 1 before comparing to the repeat code)
        if (rxBuffer[2] == 0) {
            successful = true;
        } else if (rxBuffer[2] - 1 == 8) {
            repeatCurrentLine = true;
        } else {
            successful = false;
        }
    }

    public boolean isSuccessful() {
        return successful;
    }

    public boolean isRepeatCurrentLine() {
        return repeatCurrentLine;
    }

    @Override
    public byte[] encode() {
        return new byte[0];
    }
}
