/*
 * Checked exception that pairs a ConnectResult with a connection failure; only the constructor
 * taking GATT status and state fills those two codes and builds a message quoting both, while
 * every other constructor leaves them at 0.
 */
package com.zalbevio.wooproject.connectionsdk.exception;

import com.zalbevio.wooproject.connectionsdk.ConnectResult;

public class ConnectException extends Exception {

    private final ConnectResult connectResult;
    /**
     * Stays 0 unless the GATT constructor is used, so a reported 0 may just mean no code was
     * given.
     */
    private int gattStatus;
    private int gattState;

    public ConnectException(ConnectResult connectResult) {
        this.connectResult = connectResult;
    }

    public ConnectException(ConnectResult connectResult, Throwable throwable) {
        super(throwable);
        this.connectResult = connectResult;
    }
    public ConnectException(ConnectResult connectResult, int gattStatus, int gattState) {
        super("Connection exception with GATT status code: " + gattStatus + " and GATT state: " + gattState);
        this.connectResult = connectResult;
        this.gattStatus = gattStatus;
        this.gattState = gattState;
    }

    public ConnectException(String cause, ConnectResult connectResult) {
        super(cause);
        this.connectResult = connectResult;
    }


    public ConnectResult getConnectResult() {
        return connectResult;
    }

    public int getGattStatus() {
        return gattStatus;
    }

    public int getGattState() {
        return gattState;
    }
}
