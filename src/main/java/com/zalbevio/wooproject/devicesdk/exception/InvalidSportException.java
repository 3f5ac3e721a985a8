/*
 * Checked exception carrying an integer error code in the same way as InvalidModeException. Its
 * factories fix the code at 73 or 117, while the constructor takes any value.
 */
package com.zalbevio.wooproject.devicesdk.exception;

public class InvalidSportException extends Exception {

  public static final int INVALID_SPORT_73 = 73;
  public static final int INVALID_SPORT_117 = 117;
  private final int errorCode;

  public InvalidSportException(int errorCode) {
    this.errorCode = errorCode;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public static InvalidSportException createInvalidSport73() {
    return new InvalidSportException(INVALID_SPORT_73);
  }

  public static InvalidSportException createInvalidSport117() {
    return new InvalidSportException(INVALID_SPORT_117);
  }
}
