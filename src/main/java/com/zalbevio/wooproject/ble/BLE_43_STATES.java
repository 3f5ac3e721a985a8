package com.zalbevio.wooproject.ble;

public enum BLE_43_STATES {
    /** Indicates the local Bluetooth adapter is off. */
    BLE_STATE_OFF,
    /** Indicates the local Bluetooth adapter is on. */
    BLE_STATE_ON,
    /** Indicates the local Bluetooth adapter is turning on. */
    BLE_STATE_TURNING_ON,
    /** Indicates the local Bluetooth adapter is turning off. */
    BLE_STATE_TURNING_OFF,

    BLE_STATE_CONNECTING,
    BLE_STATE_DISCONNECTING,
    BLE_STATE_CONNECTED,

    BLE_STATE_NOT_SUPPORTED,
    BLE_STATE_NOT_AVAILABLE,

    BLE_STATE_UKNOWN;
}
