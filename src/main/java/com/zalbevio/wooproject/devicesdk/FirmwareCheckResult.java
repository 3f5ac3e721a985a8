/*
 * Result values for a firmware check; SUCCESS is its only constant.
 */
package com.zalbevio.wooproject.devicesdk;

public enum  FirmwareCheckResult {
    SUCCESS
}
