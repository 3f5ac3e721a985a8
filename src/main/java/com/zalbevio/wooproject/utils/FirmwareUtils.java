package com.zalbevio.wooproject.utils;

import android.content.Context;

import com.zalbevio.wooproject.ble.PDI_firmware_struct;
import com.zalbevio.wooproject.devicesdk.enums.HardwareVersion;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Cache of downloaded firmware images, one file per hardware version and sport, in the app's
 * private files folder.
 */
public final class FirmwareUtils {

    /**
     * Folder of the cached images, ending with a separator. It is known once a method with a
     * Context has run, and stays "" until then.
     */
    public static String woo_firmware_path = "";

    private FirmwareUtils() {
    }

    private static String getFileName(HardwareVersion hardwareVersion, String sport) {
        return "firmware_" + hardwareVersion.name().toLowerCase() + "_" + sport;
    }

    private static File getFile(Context context, HardwareVersion hardwareVersion, String sport) {
        File folder = new File(context.getFilesDir(), "firmware");
        woo_firmware_path = folder.getAbsolutePath() + File.separator;
        return new File(folder, getFileName(hardwareVersion, sport));
    }

    /**
     * The cached image of the hardware version and sport, or null when none was cached.
     */
    public static byte[] getFirmwareFromFile(Context context, HardwareVersion hardwareVersion, String sport) {
        File file = getFile(context, hardwareVersion, sport);
        if (!file.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return read == data.length ? data : null;
        } catch (IOException e) {
            Log.e("FirmwareUtils", "" + e.getMessage());
            return null;
        }
    }

    /**
     * Replaces the cached image of the hardware version and sport.
     */
    public static void writeToFile(Context context, byte[] firmware, HardwareVersion hardwareVersion, String sport) {
        File file = getFile(context, hardwareVersion, sport);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(firmware);
        } catch (IOException e) {
            Log.e("FirmwareUtils", "" + e.getMessage());
            file.delete();
        }
    }

    /**
     * Points the legacy BLE stack at the cached image of the sport for its hardware (WOO 2.0).
     * The image carries no version the app can read, so NEW_VERSION, NEW_REVISION and
     * NEW_SUBREVISION stay as they are.
     */
    public static void setLastFirmwareVars(String sport) {
        PDI_firmware_struct.getInstance().FIRM_FILE = getFileName(HardwareVersion.WOO_2_0, sport);
    }
}
