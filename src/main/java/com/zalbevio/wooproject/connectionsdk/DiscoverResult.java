/*
 * Status paired with scan results, from found devices to unknown failure.
 */
package com.zalbevio.wooproject.connectionsdk;

public enum DiscoverResult {
    FOUND_DEVICES, NO_DEVICES_FOUND, SCAN_FAILED, UNKNOWN
}
