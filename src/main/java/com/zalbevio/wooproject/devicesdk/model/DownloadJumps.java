/*
 * Mutable record of a jump download's progress and result: the outcome, the downloaded sessions,
 * the count of jumps and the reconnect counters, all filled in through setters. Every field starts
 * at its default, so getSdkSessions returns null and the counts return 0 until they are set.
 */
package com.zalbevio.wooproject.devicesdk.model;

import com.zalbevio.wooproject.devicesdk.enums.DownloadJumpsResult;

import java.util.LinkedList;

public class DownloadJumps {

  private DownloadJumpsResult downloadJumpsResult;
  /**
   * A LinkedList keeps sessions in insertion order. The setter stores the caller's list itself, so
   * later changes to that list show here.
   */
  private LinkedList<SdkSession> sdkSessions;
  private int jumpsDownloadedCount;
  /**
   * The current reconnect attempts and the limit are stored separately; this class never compares
   * them.
   */
  private int reconnectCounter;
  private int reconnectMaxTryCount;


  public DownloadJumpsResult getDownloadJumpsResult() {
    return downloadJumpsResult;
  }

  public void setDownloadJumpsResult(DownloadJumpsResult downloadJumpsResult) {
    this.downloadJumpsResult = downloadJumpsResult;
  }

  public LinkedList<SdkSession> getSdkSessions() {
    return sdkSessions;
  }

  public void setSdkSessions(LinkedList<SdkSession> sdkSessions) {
    this.sdkSessions = sdkSessions;
  }

  public int getJumpsDownloadedCount() {
    return jumpsDownloadedCount;
  }

  public void setJumpsDownloadedCount(int jumpsDownloadedCount) {
    this.jumpsDownloadedCount = jumpsDownloadedCount;
  }

  public int getReconnectCounter() {
    return reconnectCounter;
  }

  public void setReconnectCounter(int reconnectCounter) {
    this.reconnectCounter = reconnectCounter;
  }

  public int getReconnectMaxTryCount() {
    return reconnectMaxTryCount;
  }

  public void setReconnectMaxTryCount(int reconnectMaxTryCount) {
    this.reconnectMaxTryCount = reconnectMaxTryCount;
  }
}
