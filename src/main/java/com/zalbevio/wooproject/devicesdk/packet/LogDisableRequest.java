/*
 * Sends a fixed two-byte request, 0x5E then zero, and its type byte matches that first byte.
 * Decode does nothing.
 */
package com.zalbevio.wooproject.devicesdk.packet;

public class LogDisableRequest extends Packet {
    public LogDisableRequest() {
        super((byte) 0x5E);
    }

    @Override
    public void decode(byte[] rxBuffer) {

    }

    @Override
    public byte[] encode() {
        return new byte[]{(byte) 0x5E, (byte) 0x00};
    }
}
