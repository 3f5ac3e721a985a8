/*
 * Parses a status reply into a model byte, a charger-state byte, a 16-bit Vbatt reading and twelve
 * error bytes. getVbatt scales that reading into a clamped level.
 */
package com.zalbevio.wooproject.devicesdk.packet;

import static com.zalbevio.wooproject.devicesdk.packet.CommandType.*;

public class ScmdStatus extends Packet {

    private static final int ERROR_NUM_OF_TYPES = 12;

    private byte model = 0;
    private byte chargerState = 0;
    private int Vbatt = 0;
    private byte error[] = new byte[ERROR_NUM_OF_TYPES];

    public ScmdStatus() {
        super(PDI_SCMD_STATUS);
    }

    @Override
    public void decode(byte[] rxBuffer) {
        model = rxBuffer[1];
        chargerState = rxBuffer[2];
        // Byte 3 is low and byte 4 is high, so 0x78, 0x01 gives 376.
        Vbatt = ((rxBuffer[3] & 0xFF) + (rxBuffer[4] & 0xFF) * 256);
        // Copies bytes 5 to 16, so the buffer needs at least 17 bytes.
        for (int i = 0; i < ERROR_NUM_OF_TYPES; i++) {
            error[i] = rxBuffer[i + 5];
        }
    }

    public byte getModel() {
        return model;
    }

    public byte getChargerState() {
        return chargerState;
    }

    public float getVbatt() {
        // scaled battery level, clamped to 1..100
        double d = Vbatt - 350;
        // This is roughly (Vbatt - 350) * 2: 375 gives about 50, 350 or less gives 1, and 400 or
        // more gives 100.
        return (float) Math.max(Math.min(d / 0.5000000000000004, 100.0), 1.0);
    }

    public byte[] getError() {
        return error;
    }

    @Override
    public byte[] encode() {
        return new byte[0];
    }
}
