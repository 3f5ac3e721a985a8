/*
 * Outcome of a connect attempt, either SUCCESS or FAILED.
 */
package com.zalbevio.wooproject.connectionsdk;

public enum ConnectResult {
    SUCCESS, FAILED
}
