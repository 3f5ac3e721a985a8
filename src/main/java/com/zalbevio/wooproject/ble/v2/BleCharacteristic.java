/*
 * Parses raw BLE advertising bytes once, at construction, into a list of service UUIDs and a local
 * name that the getters then return. The record is read as a run of length-prefixed entries, where
 * the length byte counts the type byte plus the payload. 16-bit and 128-bit UUID lists and the
 * complete-name entry are decoded, and every other type is skipped.
 */
package com.zalbevio.wooproject.ble.v2;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.UUID;

public class BleCharacteristic {
    private ArrayList<UUID> uids;
    private String deviceName;
    private byte[] advertisedData;

    public BleCharacteristic(byte[] data) {
        advertisedData = data;

        uids = new ArrayList<>(4);

        parseAdvertisedData();
    }

    private void parseAdvertisedData() {
        ByteBuffer buffer = ByteBuffer.wrap(advertisedData).order(ByteOrder.LITTLE_ENDIAN);
        // Stops at a zero length, at a length longer than what remains, or when two or fewer bytes
        // are left.
        while (buffer.remaining() > 2) {
            int length = buffer.get() & 0xFF;
            if (length == 0) break;
            if (length > buffer.remaining()) break;

            byte type = buffer.get();
            switch (type) {
                case 0x02: // Partial list of 16-bit UUIDs
                case 0x03: // Complete list of 16-bit UUIDs
                    while (length >= 2 && buffer.remaining() >= 2) {
                        // A 16-bit UUID is widened into the Bluetooth base UUID; for the entry
                        // bytes 03 03 0D 18 the little-endian short is 0x180D, giving
                        // 0000180d-0000-1000-8000-00805f9b34fb.
                        uids.add(UUID.fromString(String.format(
                                "%08x-0000-1000-8000-00805f9b34fb", buffer.getShort())));
                        length -= 2;
                    }
                    break;

                case 0x06: // Partial list of 128-bit UUIDs
                case 0x07: // Complete list of 128-bit UUIDs
                    while (length >= 16 && buffer.remaining() >= 16) {
                        long lsb = buffer.getLong();
                        long msb = buffer.getLong();
                        uids.add(new UUID(msb, lsb));
                        length -= 16;
                    }
                    break;

                case 0x09: // Complete local name
                    // The name size is the length minus the type byte, so a length of 5 reads a
                    // four-byte name.
                    byte[] nameBytes = new byte[length - 1];
                    buffer.get(nameBytes);
                    try {
                        deviceName = new String(nameBytes, "utf-8");
                    } catch (UnsupportedEncodingException e){
                        e.printStackTrace();
                    }
                    break;

                default: // skip
                    ((Buffer) buffer).position(buffer.position() + length - 1);
                    break;
            }
        }
    }

    public String getDeviceName() {
        return deviceName;
    }

    public ArrayList<UUID> getUids() {
        return uids;
    }
}
