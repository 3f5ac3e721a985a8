/*
 * Holds the connected sensor's firmware version and date, filled from a firmware response packet
 * and formatted for display. getInstance lazily creates one shared instance, though the public
 * constructor allows others.
 */
package com.zalbevio.wooproject.ble;

public final class PDI_firmware_struct {
    private static PDI_firmware_struct mInstance = null;



    public String FIRM_FILE = "";
    public int NEW_VERSION = 0;
    public int NEW_REVISION = 0;
    public int NEW_SUBREVISION = 0;
    public final int NEW_VERSION_MONTH = 0;
    public final int NEW_VERSION_DAY = 0;
    public final int NEW_VERSION_YEAR = 0;

    public float SENSOR_BATT_CHARGE = 0;
    public int VERSION = 0;
    public int REVISION = 0;
    public int SUBREVISION = 0;
    public byte VERSION_MONTH = 0;
    public byte VERSION_DAY = 0;
    public byte VERSION_YEAR = 0;
    public byte SUPPORT_SWITCH = 0;

    public static PDI_firmware_struct getInstance() {
        if (mInstance == null) {
            mInstance = new PDI_firmware_struct();
        }
        return mInstance;
    }


    public PDI_firmware_struct() {
    }

    /**
     * Expects at least 8 bytes starting with PDI_SCMD_FIRMWARE. Any other first byte returns -1
     * and leaves the fields as they were; 0 means the values were stored.
     */
    public int setFirmwareWithPdiBytes(byte[] bytes) {
        if (bytes[0] != PDI_packet.PDI_SCMD_FIRMWARE) {
            return -1;
        } else {
            VERSION = bytes[1] & 0xFF;
            REVISION = bytes[2] & 0xFF;
            SUBREVISION = bytes[3] & 0xFF;
            VERSION_MONTH = bytes[4];
            VERSION_DAY = bytes[5];
            VERSION_YEAR = bytes[6];
            SUPPORT_SWITCH = bytes[7];
            return 0;
        }
    }


    /**
     * Bytes 34 01 02 03 0C 1F 17 give "1.2.3 31/12/23", with the date printed day first.
     */
    public String getFirmwareVersion() {
        String res = "" + VERSION + "." + REVISION + "." + SUBREVISION;
        res += " " + VERSION_DAY + "/" + VERSION_MONTH + "/" + VERSION_YEAR;
        return res;
    }
}
