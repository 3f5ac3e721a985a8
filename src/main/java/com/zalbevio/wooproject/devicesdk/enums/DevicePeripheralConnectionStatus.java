/*
 * Connection states of a peripheral, with reconnecting kept separate from connecting.
 */
package com.zalbevio.wooproject.devicesdk.enums;

public enum DevicePeripheralConnectionStatus {
  DISCONNECTED,
  CONNECTING,
  CONNECTED,
  RECONNECTING
}
