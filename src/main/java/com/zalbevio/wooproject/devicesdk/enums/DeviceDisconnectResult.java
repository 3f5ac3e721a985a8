/*
 * Two-value outcome reported for an attempt to disconnect from a device.
 */
package com.zalbevio.wooproject.devicesdk.enums;

public enum DeviceDisconnectResult {
  SUCCESS,
  FAILED
}
