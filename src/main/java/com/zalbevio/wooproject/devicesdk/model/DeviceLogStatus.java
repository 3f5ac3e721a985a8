/*
 * Read-only snapshot of three device log flags: whether sessions are stored, whether one is being
 * recorded, and whether jumps are being erased. The no-argument constructor leaves all three
 * false.
 */
package com.zalbevio.wooproject.devicesdk.model;

public class DeviceLogStatus {
  private boolean hasSessions;
  private boolean recordingSession;
  private boolean erasingJumps;

  public DeviceLogStatus() { }

  public DeviceLogStatus(boolean hasSessions, boolean recordingSession, boolean erasingJumps) {
    this.hasSessions = hasSessions;
    this.recordingSession = recordingSession;
    this.erasingJumps = erasingJumps;
  }


  public boolean isHasSessions() {
    return hasSessions;
  }

  public boolean isRecordingSession() {
    return recordingSession;
  }

  public boolean isErasingJumps() {
    return erasingJumps;
  }
}
