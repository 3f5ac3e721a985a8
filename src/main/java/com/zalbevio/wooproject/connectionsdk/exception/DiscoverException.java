/*
 * Checked exception carrying a DiscoverResult, whose message always begins with "Result code: "
 * and the result's string form; one constructor also records a BLE result code and appends it to
 * the message, and another wraps a cause.
 */
package com.zalbevio.wooproject.connectionsdk.exception;

import com.zalbevio.wooproject.connectionsdk.DiscoverResult;

public class DiscoverException extends Exception {

    private final DiscoverResult discoverResult;
    /**
     * Left at 0 by the other constructors; for example, a result r with code 133 yields the
     * message "Result code: " + r + " and BLE result code: 133".
     */
    private int bleResultCode;

    public DiscoverException(DiscoverResult discoverResult) {
        super("Result code: " + discoverResult);
        this.discoverResult = discoverResult;
    }

    public DiscoverException(DiscoverResult discoverResult, int bleResultCode) {
        super("Result code: " + discoverResult + " and BLE result code: " + bleResultCode);
        this.discoverResult = discoverResult;
        this.bleResultCode = bleResultCode;
    }

    public DiscoverException(DiscoverResult discoverResult, Throwable throwable) {
        super("Result code: " + discoverResult, throwable);
        this.discoverResult = discoverResult;
    }

    public DiscoverResult getDiscoverResult() {
        return discoverResult;
    }
}
