/*
 * Pairs a DeviceStatus and a DeviceLogStatus with an optional firmware mode into one result.
 */
package com.zalbevio.wooproject.devicesdk.model;

public class DeviceStatusCombined {

  private final DeviceStatus deviceStatus;
  private final DeviceLogStatus deviceLogStatus;
  private int firmwareMode;

  public DeviceStatusCombined(DeviceStatus deviceStatus, DeviceLogStatus deviceLogStatus, int firmwareMode) {
    this.deviceStatus = deviceStatus;
    this.deviceLogStatus = deviceLogStatus;
    this.firmwareMode = firmwareMode;
  }

  /**
   * firmwareMode stays 0 here, the same value as FirmwareModes.MODES_KITE_BIG_AIR and
   * RTF_IJ_MODES_SKI, so getFirmwareMode cannot show that no mode was given.
   */
  public DeviceStatusCombined(DeviceStatus deviceStatus, DeviceLogStatus deviceLogStatus) {
    this.deviceStatus = deviceStatus;
    this.deviceLogStatus = deviceLogStatus;
  }

  public DeviceStatus getDeviceStatus() {
    return deviceStatus;
  }

  public DeviceLogStatus getDeviceLogStatus() {
    return deviceLogStatus;
  }

  public int getFirmwareMode() {
    return firmwareMode;
  }
}
