/*
 * Named reconnect pacing choices: normal, slow or aggressive.
 */
package com.zalbevio.wooproject.devicesdk.enums;

public enum ReconnectStrategy {
  NORMAL,
  SLOW,
  AGGRESSIVE
}
