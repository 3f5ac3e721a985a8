package com.lanviro.rigablue;

/*
 * Stand-in for the rigablue BLE library's discovery observer (the library is not served by any
 * registry here), written from its caller (FirmwareUpdateProcessor2_1). Called on the main thread.
 */
public interface IRigLeDiscoveryManagerObserver {

    /** A device advertising one of the requested services was found (once per device and scan). */
    void didDiscoverDevice(RigAvailableDeviceData device);

    /** The request's time ran out before the scan was stopped. */
    void discoveryDidTimeout();

    /** Bluetooth is off (false), so no scan was started. */
    void bluetoothPowerStateChanged(boolean enabled);

    /** This phone has no Bluetooth adapter. */
    void bluetoothDoesNotSupported();
}
