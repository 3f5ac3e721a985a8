package com.lanviro.rigablue;

/*
 * Stand-in for the rigablue BLE library's firmware-update error (the library is not served by any
 * registry here): why RigFirmwareUpdateManager gave up.
 */
public enum RigDfuError {
    /** No device or an empty image. */
    INVALID_IMAGE,
    /** The activate characteristic's service has no image characteristic. */
    NO_IMAGE_CHARACTERISTIC,
    /** A write could not be started or was answered with an error. */
    WRITE_FAILED,
    /** A write was not acknowledged in time. */
    WRITE_TIMEOUT,
    /** The connection closed before the whole image was acknowledged. */
    DISCONNECTED
}
