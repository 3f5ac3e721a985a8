/*
 * Turns raw bytes into a typed packet, picked by PacketFactory from the first two bytes.
 */
package com.zalbevio.wooproject.devicesdk;

import com.zalbevio.wooproject.devicesdk.packet.Packet;

public class PacketDecoder {
    public Packet decode(byte[] packet) {
        // The array needs at least two bytes, or indexing throws ArrayIndexOutOfBoundsException.
        Packet dataPacket  = PacketFactory.create(packet[0], packet[1]);
        dataPacket.decode(packet);
        return dataPacket;
    }



}
