/*
 * Keeps peripherals whose advertised name starts with a prefix, ignoring case, and whose RSSI is
 * strictly above a threshold. The prefix is lowercased once in the constructor, so a null prefix
 * throws there. With DEFAULT_THRESHOLD of -150, a device at -90 passes; unnamed devices never
 * pass.
 */
package com.zalbevio.wooproject.connectionsdk;

import java.util.ArrayList;

public class BleDevicesFilter {
    public static final int DEFAULT_THRESHOLD = -150;
    private final String deviceNamePrefix;
    private final int scanThreshold;

    public BleDevicesFilter(String deviceNamePrefix, int scanThreshold) {
        this.deviceNamePrefix = deviceNamePrefix.toLowerCase();
        this.scanThreshold = scanThreshold;
    }

    public ArrayList<Peripheral> filterDevices(ArrayList<Peripheral> devices) {
        ArrayList<Peripheral> devicesFiltered= new ArrayList<>();
        for (Peripheral peripheral : devices) {
            if (peripheral.getDeviceAdvertisingName() != null &&
                    peripheral.getDeviceAdvertisingName().toLowerCase().startsWith(deviceNamePrefix) &&
                    peripheral.getRssi() > scanThreshold) {
                devicesFiltered.add(peripheral);
            }
        }
        return devicesFiltered;
    }
}
