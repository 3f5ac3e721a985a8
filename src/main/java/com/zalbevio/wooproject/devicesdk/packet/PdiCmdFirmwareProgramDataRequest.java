/*
 * Wraps one chunk of firmware bytes behind a 'D', PDI_CMD_PROGRAM_DATA header for sending. Decode
 * does nothing.
 */
package com.zalbevio.wooproject.devicesdk.packet;

import static com.zalbevio.wooproject.devicesdk.packet.CommandType.*;

import java.nio.ByteBuffer;

public class PdiCmdFirmwareProgramDataRequest extends Packet {

    private final byte[] firmwareData;

    public PdiCmdFirmwareProgramDataRequest(byte[] firmwareData) {
        super(PDI_CMD_WOO, PDI_CMD_PROGRAM_DATA);
        // Kept by reference, so changes the caller makes to the array before encode show up in the
        // output.
        this.firmwareData = firmwareData;
    }

    @Override
    public void decode(byte[] rxBuffer) {

    }

    @Override
    public byte[] encode() {
        // A capacity of 20 leaves room for 18 data bytes; a longer chunk makes put throw
        // BufferOverflowException.
        ByteBuffer buf = ByteBuffer.allocate(20);
        buf.put(PDI_CMD_WOO);
        buf.put(PDI_CMD_PROGRAM_DATA);
        buf.put(firmwareData);
        // Sized from the position, so 16 data bytes give an 18-byte result. Flip then get copies
        // just those bytes.
        byte[] bufArray = new byte[buf.position()]; //Byte array containing everything to write
        buf.flip();
        buf.get(bufArray);
        return bufArray;
    }
}
