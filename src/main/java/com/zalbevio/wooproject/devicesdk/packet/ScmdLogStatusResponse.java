/*
 * Turns a log-status reply into three flags, with byte 1 choosing which flag to update.
 */
package com.zalbevio.wooproject.devicesdk.packet;

import static com.zalbevio.wooproject.devicesdk.packet.CommandType.*;

public class ScmdLogStatusResponse extends Packet {

    private boolean hasSessions;
    private boolean recordingSession;
    private boolean erasingJumps;

    public ScmdLogStatusResponse() {
        super(PDI_SCMD_LOGSTATUS);
    }

    @Override
    public void decode(byte[] rxBuffer) {
        // Only 0, 1 and 2 change anything. Other values leave every flag as it was, and no case
        // clears a flag set by an earlier decode.
        switch (rxBuffer[1]) {
            case 0:
                // In case 0, byte 3 alone decides, and any non-zero value means true.
                hasSessions = rxBuffer[3] != 0;
                break;

            // Is recording a session?
            case 1:
                recordingSession = true;
                break;

            case 2:
                erasingJumps = true;
                break;
        }
    }

    public boolean hasSessions() {
        return hasSessions;
    }

    public boolean isRecordingSession() {
        return recordingSession;
    }

    public boolean isErasingJumps() {
        return erasingJumps;
    }

    @Override
    public byte[] encode() {
        return new byte[0];
    }
}
