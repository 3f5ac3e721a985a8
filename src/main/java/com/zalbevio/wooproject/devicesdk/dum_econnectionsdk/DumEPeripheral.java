/*
 * A Peripheral with no radio, backed by a DumEHardwareMock. Connecting and disconnecting each take
 * about one second on an RxJava timer and then flip the connection status. Once connected, data
 * sent through queueDataToSend goes to the mock, and whatever the mock publishes is forwarded to
 * this peripheral's data observable. Signal strength and characteristic count are fixed at zero
 * and rssi at -40.
 */
package com.zalbevio.wooproject.devicesdk.dum_econnectionsdk;

import com.zalbevio.wooproject.connectionsdk.ConnectResult;
import com.zalbevio.wooproject.connectionsdk.DisconnectResult;
import com.zalbevio.wooproject.connectionsdk.Peripheral;
import com.zalbevio.wooproject.connectionsdk.PeripheralConnectionStatus;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.subjects.PublishSubject;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class DumEPeripheral implements Peripheral {

    /**
     * Only connectDevice and disconnectDevice change this, and isConnected reads it.
     */
    private PeripheralConnectionStatus peripheralConnectionStatus = PeripheralConnectionStatus.DISCONNECTED;
    /**
     * A random UUID string until setDeviceAdvertisingName replaces it, so each new instance gets a
     * distinct name.
     */
    private String deviceAdvertisingName = "" + UUID.randomUUID().toString();
    /**
     * Fixed value; nothing here changes it.
     */
    private int rssi = -40;

    private final PublishSubject<byte[]> onDataReceivedSubject =
            PublishSubject.create();

    private DumEHardwareMock dumEHardwareMock;

    public DumEPeripheral() {
        dumEHardwareMock = new DumEHardwareMock();
    }

    @Override
    public String getDeviceAdvertisingName() {
        return deviceAdvertisingName;
    }

    @Override
    public int getRssi() {
        return rssi;
    }

    @Override
    public boolean isConnected() {
        return peripheralConnectionStatus == PeripheralConnectionStatus.CONNECTED;
    }

    @Override
    public String getAddress() {
        // Builds a new random UUID on each call, so two calls return different strings.
        return UUID.randomUUID().toString();
    }




    @Override
    public Single<ConnectResult> connectDevice() {
        return Single.create(new SingleOnSubscribe<ConnectResult>(){
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull SingleEmitter<ConnectResult> singleEmitter) throws Exception {
                Observable.timer(1 , TimeUnit.SECONDS)
                        .subscribe(aLong -> {
                            // Forwarding starts only at connection time; because both sides are
                            // PublishSubjects, mock output emitted before this subscription is not
                            // delivered to observers here.
                            dumEHardwareMock.getOnDataReceivedSubject()
                                    .subscribe(bytes -> {
                                        onDataReceivedSubject.onNext(bytes);
                                    });
                            peripheralConnectionStatus = PeripheralConnectionStatus.CONNECTED;
                            singleEmitter.onSuccess(ConnectResult.SUCCESS);
                        });
            }
        });
    }

    @Override
    public Single<DisconnectResult> disconnectDevice() {
        return Single.create(new SingleOnSubscribe<DisconnectResult>(){
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull SingleEmitter<DisconnectResult> singleEmitter) throws Exception {
                // Sets the status back to DISCONNECTED about one second after subscription, then
                // reports success.
                Observable.timer(1 , TimeUnit.SECONDS)
                        .subscribe(aLong -> {
                            peripheralConnectionStatus = PeripheralConnectionStatus.DISCONNECTED;
                            singleEmitter.onSuccess(DisconnectResult.SUCCESS);
                        });
            }
        });
    }

    @Override
    public boolean queueDataToSend(byte[] data) {
        // Always accepted; the mock answers with one empty array at once and another about 200 ms
        // later, both reaching this peripheral's observers only after connectDevice has set up
        // forwarding.
        dumEHardwareMock.addPacket(data);
        return true;
    }

    @Override
    public int getCharacteristicsCount() {
        return 0;
    }

    @Override
    public PeripheralConnectionStatus getPeripheralConnectionStatus() {
        return peripheralConnectionStatus;
    }

    @Override
    public int getSignalStrength() {
        return 0;
    }

    @Override
    public Observable<byte[]> getOnDataReceivedObservable() {
        return onDataReceivedSubject;
    }

    public void setDeviceAdvertisingName(String deviceAdvertisingName) {
        this.deviceAdvertisingName = deviceAdvertisingName;
    }
}
