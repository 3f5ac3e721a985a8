/*
 * Reports firmware upgrade progress with an address, completion, or an error.
 */
package com.zalbevio.wooproject.ble;

public interface WOOUpgradeFirmwareCallback {
    void onEnded(String message);
    void onProgress(int progress, int address);
    void onError(String message);
}
