/*
 * Holder for a device's model byte, charger state, battery voltage and error bytes, with getters
 * only. The no-argument constructor leaves the numbers at zero and error null.
 */
package com.zalbevio.wooproject.devicesdk.model;

public class DeviceStatus {
  private byte model;
  private byte chargerState;
  private float batteryVolts;
  private byte[] error;


  public DeviceStatus() { }

  public DeviceStatus(byte model, byte chargerState, float batteryVolts, byte[] error) {
    this.model = model;
    this.chargerState = chargerState;
    this.batteryVolts = batteryVolts;
    this.error = error;
  }


  public byte getModel() {
    return model;
  }

  public byte getChargerState() {
    return chargerState;
  }

  public float getBatteryVolts() {
    return batteryVolts;
  }

  /**
   * Returns the stored array itself, so any change the caller makes alters this status.
   */
  public byte[] getError() {
    return error;
  }
}
