/*
 * Sends queued packets one at a time on a worker thread. run takes a packet, writes it to the
 * characteristic, then waits for a write callback delivered through the ack subject before taking
 * the next one. A failed setValue, a rejected write, no ack within two seconds or a non-success
 * status puts the packet back at the head with no retry count, so packet order is kept. start must
 * run before packets are sent, and stop ends the loop and the ack subscription.
 */
package com.zalbevio.wooproject.ble.v2;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;
import android.util.Pair;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

public class BleTxDataManager implements Runnable {
    private final BluetoothGatt bluetoothGatt;
    private final LinkedBlockingDeque<byte[]> dataToSend;
    private final LinkedBlockingDeque<Pair<BluetoothGattCharacteristic, Integer>> acksReceived;
    private final PublishSubject<Pair<BluetoothGattCharacteristic, Integer>> characteristicWriteSubject;
    private final BluetoothGattCharacteristic bluetoothGattCharacteristic;

    private final CompositeDisposable compositeDisposable;

    private Thread txThread;
    private boolean running;

    public BleTxDataManager(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, PublishSubject<Pair<BluetoothGattCharacteristic, Integer>> characteristicWriteSubject) {
        this.bluetoothGatt = bluetoothGatt;
        this.bluetoothGattCharacteristic = bluetoothGattCharacteristic;
        this.characteristicWriteSubject = characteristicWriteSubject;
        // Holds at most ten waiting packets.
        this.dataToSend = new LinkedBlockingDeque<>(10);
        // Capacity is one, so offer drops any further ack while one is still unread.
        this.acksReceived = new LinkedBlockingDeque<>(1);
        this.compositeDisposable = new CompositeDisposable();
    }

    public void start() {
        running = true;
        txThread = new Thread(this);
        txThread.start();
        this.compositeDisposable.add(characteristicWriteSubject.subscribe(acksReceived::offer));
    }

    public void stop() {
        running = false;
        txThread.interrupt();
        this.compositeDisposable.dispose();
    }

    public void addPacket(byte[] data) {
        this.dataToSend.add(data);
    }

    @Override
    public void run() {
        byte[] data;
        while (running) {
            try {
                // The ten-second timeout lets the loop recheck running when no packets arrive.
                data = dataToSend.poll(10, TimeUnit.SECONDS);
                if (data == null) continue;

                if (!bluetoothGattCharacteristic.setValue(data)) {
                    dataToSend.addFirst(data);
                    continue;
                }
                // Clears leftover acks so that an earlier callback isn't taken as the result of
                // this write.
                acksReceived.clear();
                if (!bluetoothGatt.writeCharacteristic(bluetoothGattCharacteristic)) {
                    dataToSend.addFirst(data);
                    // Waits 100 ms before retrying a write that the stack refused.
                    Thread.sleep(100);
                    continue;
                }

                Pair<BluetoothGattCharacteristic, Integer> ack = acksReceived.poll(2, TimeUnit.SECONDS);
                // A missing ack or a non-success status resends the packet.
                if (ack == null || ack.second != BluetoothGatt.GATT_SUCCESS) {
                    dataToSend.addFirst(data);
                }
            } catch (Exception e) {
                // stop's interrupt breaks the blocking poll or sleep with an exception, which
                // isn't logged because running is already false.
                if (running) Log.e("BleTxDataManager", "Packet send failed", e);
            }
        }
    }
}
