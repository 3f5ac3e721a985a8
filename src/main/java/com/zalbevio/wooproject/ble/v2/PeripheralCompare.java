/*
 * Sorts unconnected peripherals before connected ones, then by descending RSSI: for -40 and -70 it
 * returns -30, placing -40 first.
 */
package com.zalbevio.wooproject.ble.v2;

import com.zalbevio.wooproject.connectionsdk.Peripheral;

import java.util.Comparator;

public class PeripheralCompare implements Comparator<Peripheral> {

    @Override
    public int compare(Peripheral peripheral1, Peripheral peripheral2) {
        if (peripheral1.isConnected() != peripheral2.isConnected()) {
            if (peripheral2.isConnected()) {
                return -1;
            } else {
                return 1;
            }
        } else {
            return peripheral2.getRssi() - peripheral1.getRssi();
        }
    }

}
