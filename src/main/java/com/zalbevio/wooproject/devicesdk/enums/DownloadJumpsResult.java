/*
 * Outcomes and a progress signal of a jump download, carried by DownloadJumpsException and
 * DownloadJumps.
 */
package com.zalbevio.wooproject.devicesdk.enums;

public enum DownloadJumpsResult {
  COMPLETED,
  FAILED,
  FAILED_NO_VALID_JUMPS_ON_WOO,
  PROGRESS_UPDATE
}
