/*
 * Outcomes of a device scan, from found devices through each failure reason and a timeout.
 */
package com.zalbevio.wooproject.devicesdk.enums;

public enum DeviceDiscoverResult {
  FOUND_DEVICES,
  NO_DEVICES_FOUND,
  BLUETOOTH_DISABLED,
  BLUETOOTH_NOT_AVAILABLE,
  LOCATION_DISABLED,
  SCAN_FAILED,
  UNKNOWN,
  SCAN_TIMED_OUT
}
