/*
 * Parses a device status packet into static fields for model, charger state, raw battery reading
 * and per-type error bytes. Every field is static, so all instances, including the one getInstance
 * creates lazily, read and write the same values.
 */
package com.zalbevio.wooproject.ble;

public final class PDI_status_struct {
    private static PDI_status_struct mInstance = null;

    public static final int ERROR_UART_RXBUFFERFULL = 0;
    public static final int ERROR_UART_TXOVERFLOW = 1;
    public static final int ERROR_UART_GENERAL = 2;
    public static final int ERROR_BLE_RXBUFFERFULL = 3;
    public static final int ERROR_BLE_TXOVERFLOW = 4;
    public static final int ERROR_BLE_STACK = 5;
    public static final int ERROR_SPI = 6;
    public static final int ERROR_MPL = 7;
    public static final int ERROR_PRESSURE = 8;
    public static final int ERROR_NVM = 9;
    public static final int ERROR_FLASH = 10;
    public static final int ERROR_UART_RXCIRBUFFERFULL = 11;
    public static final int ERROR_NUMOFTYPES = 12;

    public static byte model = 0;
    public static byte chargerState = 0;
    public static int Vbatt = 0;
    public static byte[] error = new byte[ERROR_NUMOFTYPES];

    public static byte getModel() {
        return model;
    }

    public static byte getChargerState() {
        return chargerState;
    }

    // Battery level as a percentage, clamped to 1..100
    public static float getVbatt() {
        // Vbatt 375 gives about 50; 350 or less clamps to 1, and 400 or more to about 100.
        return (float) Math.max(Math.min(((double) (Vbatt - 350)) / 0.5000000000000004, 100.0), 1.0);
    }

    public static byte[] getError() {
        return error;
    }

    /**
     * Replaces the array that setStatusWithPdiBytes writes into, so the new array needs at least
     * ERROR_NUMOFTYPES entries.
     */
    public static void setError(byte[] error) {
        PDI_status_struct.error = error;
    }

    public PDI_status_struct() {
    }

    public static PDI_status_struct getInstance() {
        if (mInstance == null) {
            mInstance = new PDI_status_struct();
        }
        return mInstance;
    }

    /**
     * Needs at least 17 bytes starting with PDI_SCMD_STATUS; otherwise it returns -1 and nothing
     * changes. The battery reading is little-endian, so 0x77 0x01 in bytes 3 and 4 gives 375.
     */
    public int setStatusWithPdiBytes(byte[] bytes) {
        if (bytes[0] != PDI_packet.PDI_SCMD_STATUS) {
            return -1;
        } else {
            model = bytes[1];
            chargerState = bytes[2];
            Vbatt = ((int) bytes[3] & 0xFF) + ((int) bytes[4] & 0xFF) * 256;
            for (int i = 0; i < ERROR_NUMOFTYPES; i++) {
                error[i] = bytes[5 + i];
            }
            return 0;
        }
    }

}
