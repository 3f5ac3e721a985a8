/*
 * Hardware revisions, each paired with a numeric version. The field is a double so that WOO_2_1
 * can hold 2.1, and int arguments such as 3 widen to 3.0.
 */
package com.zalbevio.wooproject.devicesdk.enums;

public enum HardwareVersion {
  UNKNOWN(0),
  WOO_1_0(1),
  WOO_2_0(2),
  WOO_2_1(2.1),
  WOO_3_0(3),
  WOO_4_0(4);

  private double hardwareVersion;

  HardwareVersion(double hardwareVersion) {
    this.hardwareVersion = hardwareVersion;
  }

  public double getHardwareVersion() {
    return hardwareVersion;
  }
}
