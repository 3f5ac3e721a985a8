/*
 * Three connection states a peripheral reports, from disconnected to connected.
 */
package com.zalbevio.wooproject.connectionsdk;

public enum PeripheralConnectionStatus {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
}
