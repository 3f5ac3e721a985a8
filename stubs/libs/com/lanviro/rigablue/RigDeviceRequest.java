package com.lanviro.rigablue;

/*
 * Stand-in for the rigablue BLE library's discovery request (the library is not served by any
 * registry here), written from its caller (FirmwareUpdateProcessor2_1): the service UUIDs a device
 * must advertise (any of them), how long to scan, and who hears of it.
 */
public class RigDeviceRequest {

    private final String[] mUuids;
    private final int mTimeoutMs;
    private IRigLeDiscoveryManagerObserver mObserver;

    public RigDeviceRequest(String[] uuids, int timeoutMs) {
        mUuids = uuids;
        mTimeoutMs = timeoutMs;
    }

    public void setObserver(IRigLeDiscoveryManagerObserver observer) {
        mObserver = observer;
    }

    String[] getUuids() {
        return mUuids;
    }

    int getTimeout() {
        return mTimeoutMs;
    }

    IRigLeDiscoveryManagerObserver getObserver() {
        return mObserver;
    }
}
