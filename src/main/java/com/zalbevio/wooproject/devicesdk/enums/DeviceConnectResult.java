/*
 * Two-value outcome reported for an attempt to connect to a device.
 */
package com.zalbevio.wooproject.devicesdk.enums;

public enum DeviceConnectResult {
  SUCCESS,
  FAILED
}
