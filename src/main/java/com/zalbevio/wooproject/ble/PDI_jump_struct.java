/*
 * Decodes a jump record packet into a Sensor_jump and keeps one shared Sensor_jump behind a lazily
 * created instance. getJump is static and builds a fresh object, so it never touches the held one;
 * getSensor_jump hands out a clone of the held one.
 */
package com.zalbevio.wooproject.ble;

import com.zalbevio.wooproject.models.Sensor_jump;
import com.zalbevio.wooproject.utils.Log;

public final class PDI_jump_struct {
    private static final String TAG = "BLE43_jump_struct";

    private static PDI_jump_struct mInstance = null;
    private Sensor_jump sensor_jump = new Sensor_jump();
    public int COUNTER = 0;

    public Sensor_jump getSensor_jump() {
        return sensor_jump.clone();
    }

    public static PDI_jump_struct getInstance() {
        if (mInstance == null) {
            mInstance = new PDI_jump_struct();
        }
        return mInstance;
    }

    public PDI_jump_struct() {
    }

    public void resetData() {
        sensor_jump.resetData();
        resetQHData();
    }

    public void resetQHData() {
        sensor_jump.resetQHData();
    }

    public static Sensor_jump getJump(byte[] pBuff) {
        Sensor_jump sensor_jump = new Sensor_jump();
        // Multi-byte fields are little-endian, with the lowest index least significant, and the
        // packet needs at least 49 bytes. Values divided by 65536 are 16.16 fixed point: bytes 00
        // 80 01 00 at 9..12 give 98304, so MAX_HEIGHT is 1.5.
        sensor_jump.TIMESTAMP = PDI_Utils.four_bytes(pBuff[8], pBuff[7], pBuff[6], pBuff[5]);
        sensor_jump.MAX_HEIGHT = (1.0 * (PDI_Utils.four_bytes(pBuff[12], pBuff[11], pBuff[10], pBuff[9]))) / 65536.0;
        sensor_jump.AIR_TIME = (1.0 * (PDI_Utils.four_bytes(pBuff[16], pBuff[15], pBuff[14], pBuff[13]))) / 65536.0;
        sensor_jump.HEIGHT_ERROR = (1.0 * (PDI_Utils.four_bytes(pBuff[20], pBuff[19], pBuff[18], pBuff[17]))) / 65536.0;
        sensor_jump.MAX_HOR_POWER = (1.0 * (PDI_Utils.four_bytes(pBuff[24], pBuff[23], pBuff[22], pBuff[21]))) / 100.0;
        // Each rotation byte is signed and multiplied by 180, and the order is reversed, so byte
        // 27 fills index 0.
        sensor_jump.NUM_ROTS[0] = (int) pBuff[27] * 180;
        sensor_jump.NUM_ROTS[1] = (int) pBuff[26] * 180;
        sensor_jump.NUM_ROTS[2] = (int) pBuff[25] * 180;

        // Clock bytes are BCD; WEEK comes from byte 35, after MONTH and YEAR.
        sensor_jump.SEC = PDI_Utils.ConvertBcdToDec(pBuff[29]);
        sensor_jump.MIN = PDI_Utils.ConvertBcdToDec(pBuff[30]);
        sensor_jump.HOUR = PDI_Utils.ConvertBcdToDec(pBuff[31]);
        sensor_jump.DAY = PDI_Utils.ConvertBcdToDec(pBuff[32]);

        sensor_jump.WEEK = PDI_Utils.ConvertBcdToDec(pBuff[35]);
        sensor_jump.MONTH = PDI_Utils.ConvertBcdToDec(pBuff[33]);
        sensor_jump.YEAR = PDI_Utils.ConvertBcdToDec(pBuff[34]);
        sensor_jump.PL_NOISE = PDI_Utils.two_bytes(pBuff[38], pBuff[37]);

        Log.d(TAG, " PLNOISE: " + ((sensor_jump.PL_NOISE >> 8) & 0xFF) + " " + (sensor_jump.PL_NOISE & 0xFF));
        sensor_jump.POP_KE = ((1.0 * (PDI_Utils.four_bytes(pBuff[44], pBuff[43], pBuff[42], pBuff[41]))) / 65536.0);
        // Two-byte values are divided by 1000: 0x05DC is 1500, giving 1.5.
        sensor_jump.CRASH_VEL = ((1.0 * (PDI_Utils.two_bytes(pBuff[46], pBuff[45]))) / 1000.0);
        sensor_jump.CRASH_GFORCE = ((1.0 * (PDI_Utils.two_bytes(pBuff[48], pBuff[47]))) / 1000.0);

        return sensor_jump;
    }   // end getJump()
}
