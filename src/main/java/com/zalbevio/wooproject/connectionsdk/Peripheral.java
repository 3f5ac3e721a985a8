/*
 * Contract for one remote device: connect and disconnect return Singles, received data arrives as
 * an Observable of byte arrays, and outgoing data is queued with a boolean result.
 */
package com.zalbevio.wooproject.connectionsdk;

import io.reactivex.Observable;
import io.reactivex.Single;

public interface Peripheral {

    boolean isConnected();

    Observable<byte[]> getOnDataReceivedObservable();

    int getRssi();

    Single<ConnectResult> connectDevice();

    Single<DisconnectResult> disconnectDevice();

    boolean queueDataToSend(byte[] dataToSend);

    int getCharacteristicsCount();

    PeripheralConnectionStatus getPeripheralConnectionStatus();

    int getSignalStrength();

    String getDeviceAdvertisingName();

    String getAddress();
}
