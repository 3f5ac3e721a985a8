/*
 * Checked exception for a failed firmware update that records the FirmwareProgressStatus stage
 * reached, with an optional message or cause.
 */
package com.zalbevio.wooproject.devicesdk.exception;

import com.zalbevio.wooproject.devicesdk.enums.FirmwareProgressStatus;

public class FirmwareUpdateException extends Exception{
  private final FirmwareProgressStatus firmwareProgressStatus;

  /**
   * Leaves the message null; only the stage is recorded.
   */
  public FirmwareUpdateException(FirmwareProgressStatus firmwareProgressStatus){
    this.firmwareProgressStatus = firmwareProgressStatus;
  }

  public FirmwareUpdateException(FirmwareProgressStatus firmwareProgressStatus, String message) {
    super(message);
    this.firmwareProgressStatus = firmwareProgressStatus;
  }

  /**
   * Passing the cause to super makes the message the cause's toString when the cause is non-null.
   */
  public FirmwareUpdateException(FirmwareProgressStatus firmwareProgressStatus, Throwable throwable) {
    super(throwable);
    this.firmwareProgressStatus = firmwareProgressStatus;
  }

  public FirmwareProgressStatus getFirmwareProgressStatus() {
    return firmwareProgressStatus;
  }
}
