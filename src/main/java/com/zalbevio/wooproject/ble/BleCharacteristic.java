/*
 * Parses a BLE advertising payload into its advertised service UUIDs and its complete local name.
 * The constructor runs the parse once, so both getters just return what it collected; the name
 * stays null when no name record is present.
 */
package com.zalbevio.wooproject.ble;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.UUID;

public class BleCharacteristic {
    private byte[] advertisedData;
    private ArrayList<UUID> uids;
    private String deviceName;

    public BleCharacteristic(byte[] advertisedData) {
        this.advertisedData = advertisedData;
        uids = new ArrayList<>(4);
        parseAdvertisedData();
    }

    private void parseAdvertisedData() {
        ByteBuffer buffer = ByteBuffer.wrap(advertisedData).order(ByteOrder.LITTLE_ENDIAN);
        // Each record is a length byte, a type byte and length-1 data bytes, so the length counts
        // the type byte. For 03 03 0D 18, length 3 sets end to 4 and one 16-bit UUID is read. A
        // zero length, or a length past the buffer end, stops parsing, and a tail of fewer than
        // three bytes is ignored.
        while (buffer.remaining() > 2) {
            int length = buffer.get() & 0xFF;
            if (length == 0) break;
            if (length > buffer.remaining()) break;

            byte type = buffer.get();
            int end = buffer.position() + length - 1;
            switch (type) {
                case 0x02: // Partial list of 16-bit UUIDs
                case 0x03: // Complete list of 16-bit UUIDs
                    while (end - buffer.position() >= 2) {
                        // Expands a little-endian 16-bit UUID into the Bluetooth base UUID, e.g.
                        // 0x180D becomes 0000180d-0000-1000-8000-00805f9b34fb.
                        uids.add(UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", buffer.getShort())));
                    }
                    break;

                case 0x06: // Partial list of 128-bit UUIDs
                case 0x07: // Complete list of 128-bit UUIDs
                    while (end - buffer.position() >= 16) {
                        long lsb = buffer.getLong();
                        long msb = buffer.getLong();
                        uids.add(new UUID(msb, lsb));
                    }
                    break;

                case 0x09: // Complete local name
                    byte[] name = new byte[length - 1];
                    buffer.get(name);
                    try {
                        deviceName = new String(name, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
                default: // skip
                    break;
            }
            ((Buffer) buffer).position(end);
        }
    }

    public String getDeviceName() {
        return deviceName;
    }

    public ArrayList<UUID> getUids() {
        return uids;
    }
}
