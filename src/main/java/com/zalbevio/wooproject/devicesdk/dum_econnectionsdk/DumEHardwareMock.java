/*
 * Stands in for device hardware: every queued packet makes it publish a response on a
 * PublishSubject. The response is always an empty byte array, and each packet produces two of
 * them.
 */
package com.zalbevio.wooproject.devicesdk.dum_econnectionsdk;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

public class DumEHardwareMock {

    private final PublishSubject<byte[]> onDataReceivedSubject =
            PublishSubject.create();

    public DumEHardwareMock() {

    }

    public void addPacket(byte[] data) {
        // The delayed call runs about 200 ms later on RxJava's computation scheduler, after the
        // immediate call below.
        Observable.timer(200 , TimeUnit.MILLISECONDS)
                .subscribe(aLong -> {
                    processPacketAndSendResponse(data);
                });

        processPacketAndSendResponse(data);

    }

    private void processPacketAndSendResponse(byte[] data) {
        onDataReceivedSubject.onNext(new byte[]{});
    }

    public PublishSubject<byte[]> getOnDataReceivedSubject() {
        return onDataReceivedSubject;
    }

    private boolean isUnknownPacket(byte[] data) {
        return equals(new byte[]{}, data);
    }

    /**
     * Compares byte by byte over src's length only, so any bytes in dest beyond that length are
     * ignored.
     */
    private boolean equals(byte[] src, byte[] dest){
        for (int index = 0; index < src.length; index++){
            if (src[index] != dest[index]){
                return false;
            }
        }

        return true;
    }


}
