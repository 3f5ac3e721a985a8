package com.zalbevio.wooproject.devicesdk;

import com.zalbevio.wooproject.devicesdk.packet.Packet;

public class PacketEncoder {

    /*
     * Encodes packet as byte array
     *
     * */
    public byte[] encode(Packet packet) {
        return packet.encode();
    }
}
