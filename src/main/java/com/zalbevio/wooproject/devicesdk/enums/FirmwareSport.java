/*
 * Firmware sport kinds, each paired with a fixed lowercase string that getSport returns, such as
 * "kite" for KITE.
 */
package com.zalbevio.wooproject.devicesdk.enums;

public enum FirmwareSport {
  WOO_BIG_AIR_1_0("woo_big_air_1_0"),
  KITE("kite"),
  WAKE("wake"),
  SNOW("snow"),
  UNKNOWN("unknown");

  private String sport;

  FirmwareSport(String sport) {
    this.sport = sport;
  }

  public String getSport() {
    return sport;
  }
}
