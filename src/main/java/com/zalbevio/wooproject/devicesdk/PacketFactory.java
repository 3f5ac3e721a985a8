/*
 * Maps the first two bytes of a received frame to an empty packet object of the matching class,
 * which the caller then fills by decoding. The first byte picks a family: status, firmware
 * response, log status, or 0x44 for command responses, where the second byte picks the response.
 * Any unlisted combination yields a BasePacket, so the method returns a packet for every input and
 * never null. For example, bytes 0x44 then 0xA1 give a PdiCmdGetModeResponse, while 0x30 gives
 * ScmdStatus whatever the second byte is.
 */
package com.zalbevio.wooproject.devicesdk;

import com.zalbevio.wooproject.devicesdk.packet.BasePacket;
import com.zalbevio.wooproject.devicesdk.packet.Packet;
import com.zalbevio.wooproject.devicesdk.packet.PdiCmdFirmwareProgramDataResponse;
import com.zalbevio.wooproject.devicesdk.packet.PdiCmdFirmwareUpdateStartResponse;
import com.zalbevio.wooproject.devicesdk.packet.PdiCmdGetJumpResponse;
import com.zalbevio.wooproject.devicesdk.packet.PdiCmdGetLastErrorResponse;
import com.zalbevio.wooproject.devicesdk.packet.PdiCmdGetModeButtonResponse;
import com.zalbevio.wooproject.devicesdk.packet.PdiCmdGetModeResponse;
import com.zalbevio.wooproject.devicesdk.packet.PdiCmdGetSessionResponse;
import com.zalbevio.wooproject.devicesdk.packet.PdiCmdQhDataResponse;
import com.zalbevio.wooproject.devicesdk.packet.PdiCmdSetModeResponse;
import com.zalbevio.wooproject.devicesdk.packet.PdiScmdEndJumpResponse;
import com.zalbevio.wooproject.devicesdk.packet.ScmdFirmwareResponse;
import com.zalbevio.wooproject.devicesdk.packet.ScmdLogStatusResponse;
import com.zalbevio.wooproject.devicesdk.packet.ScmdStatus;

public class PacketFactory {

    public static Packet create(byte SCMD, byte CMD) {
        // Only the first byte is inspected here; the second byte matters only inside the 0x44
        // branch.
        switch (SCMD){
            case 0x30:
                return new ScmdStatus();
            case 0x34:
                return new ScmdFirmwareResponse();
            case 0x58:
                return new ScmdLogStatusResponse();
            case 0x44:
                // command responses are identified by the second byte
                switch (CMD){
                    // Java bytes are signed, so values from 0x80 upward need a (byte) cast to be
                    // valid case labels; 0xFE matches a byte holding -2.
                    case (byte) 0xFE:
                        return new PdiScmdEndJumpResponse();
                    case 0x07:
                        return new PdiCmdQhDataResponse();
                    case (byte) 0xF1:
                        return new PdiCmdFirmwareProgramDataResponse();
                    case (byte) 0xF0:
                        return new PdiCmdFirmwareUpdateStartResponse();
                    case (byte) 0xA1:
                        return new PdiCmdGetModeResponse();
                    case (byte) 0xA0:
                        return new PdiCmdSetModeResponse();
                    case (byte) 0xA2:
                        return new PdiCmdGetModeButtonResponse();
                    case 0x01:
                        return new PdiCmdGetSessionResponse();
                    case 0x02:
                        return new PdiCmdGetJumpResponse();
                    case 0x30:
                        return new PdiCmdGetLastErrorResponse();
                    case 0x03: // discarding responses for the commands that do not need callback
                        return new BasePacket();
                }
                // An unmatched second byte under 0x44 leaves the inner switch and drops to the
                // BasePacket fallback below.
                break;
        }
        // Reached for unknown first bytes and unknown 0x44 commands alike.
        return new BasePacket();
    }
}
