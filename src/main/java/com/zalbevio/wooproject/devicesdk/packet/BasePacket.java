/*
 * Placeholder packet with type 0: decode ignores its input, and encode returns null instead of an
 * array.
 */
package com.zalbevio.wooproject.devicesdk.packet;

public class BasePacket extends Packet {
    public BasePacket() {
        super((byte) 0);
    }

    @Override
    public void decode(byte[] rxBuffer) {
    }

    @Override
    public byte[] encode() {
        return null;
    }
}
