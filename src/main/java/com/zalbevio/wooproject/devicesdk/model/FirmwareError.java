/*
 * Immutable record of one firmware error: source file name, line number, error code and time
 * stamp. WooFirmwareException holds the same four values plus the hardware and firmware versions.
 */
package com.zalbevio.wooproject.devicesdk.model;

public class FirmwareError {
  private final int lineNumber;
  private final String fileName;
  private final int errorCode;
  private final long timeStamp;

  public FirmwareError(int lineNumber, String fileName, int errorCode, long timeStamp) {
    this.lineNumber = lineNumber;
    this.fileName = fileName;
    this.errorCode = errorCode;
    this.timeStamp = timeStamp;
  }

  public int getLineNumber() {
    return lineNumber;
  }

  public String getFileName() {
    return fileName;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public long getTimeStamp() {
    return timeStamp;
  }
}
