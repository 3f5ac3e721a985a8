package com.lanviro.rigablue;

/*
 * Stand-in for the rigablue BLE library's firmware-update observer (the library is not served by
 * any registry here), written from its caller (FirmwareUpdateProcessor2_1). Called on the main
 * thread.
 */
public interface IRigFirmwareUpdateManagerObserver {

    /** Percentage of the image the device has acknowledged, 0 to 100. */
    void updateProgress(int progress);

    /** The update entered a new step (text and step number). */
    void updateStatus(String status, int step);

    void didFinishUpdate();

    void updateFailed(RigDfuError error);
}
