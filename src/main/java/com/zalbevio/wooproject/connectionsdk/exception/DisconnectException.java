/*
 * Checked exception carrying a DisconnectResult and optionally a wrapped cause; no message text is
 * built here, so getMessage comes from the cause's string form or is null when there is none.
 */
package com.zalbevio.wooproject.connectionsdk.exception;

import com.zalbevio.wooproject.connectionsdk.DisconnectResult;

public class DisconnectException extends Exception {

    private final DisconnectResult disconnectResult;

    public DisconnectException(DisconnectResult disconnectResult) {
        this.disconnectResult = disconnectResult;
    }

    public DisconnectException(DisconnectResult disconnectResult, Throwable throwable) {
        super(throwable);
        this.disconnectResult = disconnectResult;
    }

    public DisconnectResult getDisconnectResult() {
        return disconnectResult;
    }
}
