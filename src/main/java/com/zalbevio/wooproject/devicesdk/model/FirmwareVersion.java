/*
 * Firmware version numbers with build-date bytes and a support-switch byte. After construction
 * only year and supportSwitch can change.
 */
package com.zalbevio.wooproject.devicesdk.model;

public class FirmwareVersion {
  private int version;
  private int revision;
  private int subversion;
  /**
   * The date parts are stored as bytes and returned exactly as given, with no range check.
   */
  private byte month;
  private byte day;
  private byte year;
  private byte supportSwitch;

  public FirmwareVersion(int version, int revision, int subversion, byte month, byte day, byte year, byte supportSwitch) {
    this.version = version;
    this.revision = revision;
    this.subversion = subversion;
    this.month = month;
    this.day = day;
    this.year = year;
    this.supportSwitch = supportSwitch;
  }

  public int getVersion() {
    return version;
  }

  public int getRevision() {
    return revision;
  }

  public int getSubversion() {
    return subversion;
  }

  public byte getMonth() {
    return month;
  }

  public byte getDay() {
    return day;
  }

  public byte getYear() {
    return year;
  }

  public void setYear(byte year) {
    this.year = year;
  }

  public byte getSupportSwitch() {
    return supportSwitch;
  }

  public void setSupportSwitch(byte supportSwitch) {
    this.supportSwitch = supportSwitch;
  }

  /**
   * Joins the three numbers with dots and leaves out the date and switch; version 2, revision 1
   * and subversion 5 give "2.1.5".
   */
  public String getFirmwareVersionString() {
    return version + "." + revision + "." + subversion;
  }
}
