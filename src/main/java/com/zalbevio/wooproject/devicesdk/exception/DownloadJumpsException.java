/*
 * Checked exception for a failed jump download that keeps its DownloadJumpsResult and appends that
 * result's name to the message.
 */
package com.zalbevio.wooproject.devicesdk.exception;

import com.zalbevio.wooproject.devicesdk.enums.DownloadJumpsResult;

public class DownloadJumpsException extends Exception {
  private final DownloadJumpsResult downloadJumpsResult;


  /**
   * The result must be non-null because name() is called on it; message "Timeout" with FAILED
   * gives "Timeout", a newline, then "Result: FAILED".
   */
  public DownloadJumpsException(String message, DownloadJumpsResult downloadJumpsResult) {
    super(message + "\nResult: " + downloadJumpsResult.name());
    this.downloadJumpsResult = downloadJumpsResult;
  }

  public DownloadJumpsException(String message, DownloadJumpsResult downloadJumpsResult, Throwable throwable) {
    super(message + "\nResult: " + downloadJumpsResult.name(), throwable);
    this.downloadJumpsResult = downloadJumpsResult;
  }

  public DownloadJumpsResult getDownloadJumpsResult() {
    return downloadJumpsResult;
  }
}
