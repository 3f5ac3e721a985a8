/*
 * Turns Android GATT callbacks into RxJava streams. Each handled callback pushes its values onto
 * its own PublishSubject, and the subscribe methods hand those subjects out so callers can react
 * with operators such as take(1) and timeout. The subjects keep no history, so a caller must
 * subscribe before triggering the operation whose callback it waits for, or the event is lost.
 * Reliable write, RSSI, MTU and descriptor callbacks are empty and produce no events.
 */
package com.zalbevio.wooproject.ble.v2;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.util.Pair;

import io.reactivex.subjects.PublishSubject;

public class BleGattCallback extends BluetoothGattCallback {
    /**
     * Each pair carries the GATT status first and the new connection state second, in the order
     * the callback receives them.
     */
    private final PublishSubject<Pair<Integer, Integer>> connectionStateChangeSubject;
    private final PublishSubject<Pair<BluetoothGattCharacteristic, Integer>> characteristicReadSubject;
    private final PublishSubject<Pair<BluetoothGattCharacteristic, Integer>> characteristicWriteSubject;

    /**
     * Carries the BluetoothGatt itself so a subscriber can read the discovered services from it.
     */
    private final PublishSubject<Pair<BluetoothGatt, Integer>> servicesDiscoveredSubject;
    /**
     * Emits only the characteristic; the subscriber reads its current value from it.
     */
    private final PublishSubject<BluetoothGattCharacteristic> characteristicChangedSubject;

    public BleGattCallback() {
        super();
        connectionStateChangeSubject = PublishSubject.create();
        characteristicReadSubject = PublishSubject.create();
        characteristicWriteSubject = PublishSubject.create();
        servicesDiscoveredSubject = PublishSubject.create();
        characteristicChangedSubject = PublishSubject.create();
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        connectionStateChangeSubject.onNext(new Pair<>(status, newState));
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        servicesDiscoveredSubject.onNext(new Pair<>(gatt, status));
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        characteristicReadSubject.onNext(new Pair<>(characteristic, status));
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        characteristicWriteSubject.onNext(new Pair<>(characteristic, status));
    }

    /**
     * Fires for a notification or indication from the peripheral; this callback passes no status.
     */
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        characteristicChangedSubject.onNext(characteristic);
    }

    @Override
    public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
    }

    /**
     * Returns the subject itself, and a subscriber receives only events emitted after it
     * subscribes.
     */
    public PublishSubject<Pair<Integer, Integer>> subscribeConnectionStateChange() {
        return connectionStateChangeSubject;
    }

    public PublishSubject<Pair<BluetoothGattCharacteristic, Integer>> subscribeCharacteristicRead() {
        return characteristicReadSubject;
    }

    public PublishSubject<Pair<BluetoothGattCharacteristic, Integer>> subscribeCharacteristicWrite() {
        return characteristicWriteSubject;
    }

    public PublishSubject<Pair<BluetoothGatt, Integer>> subscribeServicesDiscovered() {
        return servicesDiscoveredSubject;
    }

    public PublishSubject<BluetoothGattCharacteristic> subscribeCharacteristicChanged() {
        return characteristicChangedSubject;
    }
}
