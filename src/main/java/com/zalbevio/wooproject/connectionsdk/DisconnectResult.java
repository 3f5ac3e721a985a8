/*
 * Outcome of a disconnect attempt, either SUCCESS or FAILED.
 */
package com.zalbevio.wooproject.connectionsdk;

public enum DisconnectResult {
    SUCCESS, FAILED
}
