/*
 * Reads a fixed little-endian error report: two header bytes, a line number, a 64-byte file name,
 * an error code and a timestamp.
 */
package com.zalbevio.wooproject.devicesdk.packet;

import static com.zalbevio.wooproject.devicesdk.packet.CommandType.*;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PdiCmdGetLastErrorResponse extends Packet {

    private int lineNumber;
    private String fileName;
    private int errorCode;
    private long timeStamp;

    public PdiCmdGetLastErrorResponse() {
        super(PDI_CMD_WOO, PDI_SCMD_GET_LAST_ERROR);
    }

    @Override
    public void decode(byte[] rxBuffer) {
        // The layout needs at least 2+2+64+4+8 = 80 bytes; with a shorter buffer, a get throws
        // BufferUnderflowException.
        ByteBuffer buf = ByteBuffer.wrap(rxBuffer);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        buf.get(); // cmdType
        buf.get(); // subCmdType
        // getShort is signed, so bytes 0x10, 0x00 give 16, but 0xFF, 0xFF gives -1 after widening
        // to int.
        lineNumber = buf.getShort();
        byte[] fileNameBytes = new byte[64];
        buf.get(fileNameBytes);
        // The helper overwrites the tail of this local copy, and the resulting name keeps its NUL
        // padding.
        fileName = getZeroDelimitedString(fileNameBytes);
        errorCode = buf.getInt();
        timeStamp = buf.getLong();
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public String getFileName() {
        return fileName;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    @Override
    public byte[] encode() {
        return new byte[0];
    }
}
