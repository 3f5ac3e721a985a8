/*
 * Parses a reply into a 16-bit number less one, a count byte and a full copy of the buffer.
 */
package com.zalbevio.wooproject.devicesdk.packet;

import static com.zalbevio.wooproject.devicesdk.packet.CommandType.*;

public class PdiCmdQhDataResponse extends Packet {

    private int numJump;
    private int numQh;
    private byte[] qhData;

    public PdiCmdQhDataResponse() {
        super(PDI_CMD_WOO, PDI_SCMD_QHDATA);
    }

    @Override
    public void decode(byte[] rxBuffer) {
        // Little-endian bytes 2 and 3, minus one: 0x01, 0x00 gives 0, and 0x00, 0x00 gives -1.
        numJump = twoBytes(rxBuffer[3], rxBuffer[2]) - 1;
        numQh = rxBuffer[4];
        // Cloning protects the copy from later writes to rxBuffer, but getQhData hands out this
        // array itself, header bytes included.
        qhData = rxBuffer.clone();
    }

    public int getNumJump() {
        return numJump;
    }

    public int getNumQh() {
        return numQh;
    }

    public byte[] getQhData() {
        return qhData;
    }

    @Override
    public byte[] encode() {
        return new byte[0];
    }
}
