/*
 * Checked exception carrying an integer error code. Two factory methods build it with the fixed
 * codes 73 or 117, and the public constructor accepts any other code.
 */
package com.zalbevio.wooproject.devicesdk.exception;

public class InvalidModeException extends Exception{

  public static final int INVALID_MODE_73 = 73;
  public static final int INVALID_MODE_117 = 117;
  private final int errorCode;

  public InvalidModeException(int errorCode){
    this.errorCode = errorCode;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public static InvalidModeException createInvalidMode73() {
    return new InvalidModeException(INVALID_MODE_73);
  }

  public static InvalidModeException createInvalidMode117() {
    return new InvalidModeException(INVALID_MODE_117);
  }
}
