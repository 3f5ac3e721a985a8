/*
 * Checked exception describing an error reported by the device firmware. It stores the hardware
 * and firmware versions together with the error's file, line, code and time stamp, and builds its
 * message on demand.
 */
package com.zalbevio.wooproject.devicesdk.exception;

import com.zalbevio.wooproject.devicesdk.enums.HardwareVersion;

/**
 * This exception is thrown if a error arises in the firmware itself
 */
public class WooFirmwareException extends Exception {
  private final HardwareVersion hardwareVersion;
  private final String firmwareVersion;
  private final int lineNumber;
  private final String fileName;
  private final int errorCode;
  private final long timeStamp;

  /**
   * No message is passed to super, so the text comes only from the getMessage override.
   */
  public WooFirmwareException(HardwareVersion hardwareVersion, String firmwareVersion, int lineNumber, 
      String fileName, int errorCode, long timeStamp) {
    this.hardwareVersion = hardwareVersion;
    this.firmwareVersion = firmwareVersion;
    this.lineNumber = lineNumber;
    this.fileName = fileName;
    this.errorCode = errorCode;
    this.timeStamp = timeStamp;
  }

  /**
   * Rebuilt on each call as six newline-separated "Label: value" lines. hardwareVersion must be
   * non-null because getHardwareVersion is called on it, while a null firmwareVersion or fileName
   * prints as "null". For WOO_2_1 the first line reads "Hardware version: 2.1".
   */
  @Override
  public String getMessage() {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("Hardware version: ").append(hardwareVersion.getHardwareVersion());
    stringBuilder.append("\n");
    stringBuilder.append("Firmware version: ").append(firmwareVersion);
    stringBuilder.append("\n");
    stringBuilder.append("Line number: ").append(lineNumber);
    stringBuilder.append("\n");
    stringBuilder.append("File name: ").append(fileName);
    stringBuilder.append("\n");
    stringBuilder.append("Error code: ").append(errorCode);
    stringBuilder.append("\n");
    stringBuilder.append("Time stamp: ").append(timeStamp);
    return stringBuilder.toString();
  }
}
