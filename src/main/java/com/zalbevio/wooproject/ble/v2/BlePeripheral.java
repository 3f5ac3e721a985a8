/*
 * Represents one scanned BLE device and manages its connection. Construction copies the address
 * and RSSI, plus the advertised name and UUIDs that BleCharacteristic parses from the scan record.
 * connectDevice drives the connect sequence through BleGattCallback's subjects: it waits for the
 * connection state, then for service discovery, then picks the notify and write characteristics
 * from the third service. It then starts a BleTxDataManager for outgoing packets and forwards
 * incoming notifications to onDataReceivedSubject. queueDataToSend depends on the tx manager
 * created there, and disconnectDevice tears down the tx thread, the notification subscription and
 * the GATT handle.
 */
package com.zalbevio.wooproject.ble.v2;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Build;

import com.zalbevio.wooproject.connectionsdk.ConnectResult;
import com.zalbevio.wooproject.connectionsdk.DisconnectResult;
import com.zalbevio.wooproject.connectionsdk.Peripheral;
import com.zalbevio.wooproject.connectionsdk.PeripheralConnectionStatus;
import com.zalbevio.wooproject.connectionsdk.exception.ConnectException;
import com.zalbevio.wooproject.connectionsdk.exception.DisconnectException;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import no.nordicsemi.android.support.v18.scanner.ScanRecord;
import no.nordicsemi.android.support.v18.scanner.ScanResult;

public class BlePeripheral implements Peripheral {
    private final WeakReference<Context> contextWeak;
    private final BluetoothDevice bluetoothDevice;
    private BluetoothGatt bluetoothGatt;
    private final int rssi;
    /**
     * This and uids stay null when the scan result has no scan record; the name is also null when
     * the record has no complete-local-name entry.
     */
    private String deviceAdvertiseName;
    private String address;
    private ArrayList<UUID> uids;
    private int characteristicsCount;

    private BleGattCallback bleGattCallback;
    private final PublishSubject<byte[]> onDataReceivedSubject;
    private BleTxDataManager bleTxDataManager;
    /**
     * Moves from DISCONNECTED to CONNECTING to CONNECTED in connectDevice and back to DISCONNECTED
     * in disconnectDevice; failure paths that only close the handle leave it at CONNECTING.
     */
    private PeripheralConnectionStatus peripheralConnectionStatus = PeripheralConnectionStatus.DISCONNECTED;
    /**
     * Holds the notification subscription made at connect time so that disconnectDevice can end it
     * with clear().
     */
    private CompositeDisposable compositeDisposable;

    public BlePeripheral(Context context, ScanResult scanResult) {
        contextWeak = new WeakReference<>(context);
        // Captured once from the scan and not updated afterwards.
        rssi = scanResult.getRssi();
        address = scanResult.getDevice().getAddress();
        bluetoothDevice = scanResult.getDevice();
        onDataReceivedSubject = PublishSubject.create();

        compositeDisposable = new CompositeDisposable();

        ScanRecord scanRecord = scanResult.getScanRecord();
        if (scanRecord != null) {
            BleCharacteristic bleCharacteristic = new BleCharacteristic(scanRecord.getBytes());
            deviceAdvertiseName = bleCharacteristic.getDeviceName();
            uids = bleCharacteristic.getUids();
        }
    }

    @Override
    public String getDeviceAdvertisingName() {
        return deviceAdvertiseName;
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
        return address;
    }

    @Override
    public Single<ConnectResult> connectDevice() {
        // Single.create runs this body on each subscription, so every subscriber starts a fresh
        // callback and a fresh GATT connection.
        return Single.create(emitter -> {
            peripheralConnectionStatus = PeripheralConnectionStatus.CONNECTING;
            bleGattCallback = new BleGattCallback();

            // Subscribed before connectGatt is called, because the subject keeps no history and
            // the first state change could otherwise arrive unseen; take(1) reacts only to that
            // first change.
            bleGattCallback.subscribeConnectionStateChange().take(1).subscribe(
                    connectionState -> {
                        // Success needs both a GATT_SUCCESS status and STATE_CONNECTED; any other
                        // pair, such as an error status with STATE_DISCONNECTED, closes the handle
                        // and fails with the status and state as codes.
                        if (connectionState.first == BluetoothGatt.GATT_SUCCESS && connectionState.second == BluetoothGatt.STATE_CONNECTED) {

                            // Subscribed before discoverServices runs at the end of this branch,
                            // for the same reason.
                            bleGattCallback.subscribeServicesDiscovered().take(1).subscribe(
                                    servicesResult -> {
                                        // if services discovery was not success
                                        if (servicesResult.second != BluetoothGatt.GATT_SUCCESS) {
                                            bluetoothGatt.close();
                                            emitter.onError(new ConnectException(ConnectResult.FAILED, servicesResult.second, 0));
                                            return;
                                        }

                                        List<BluetoothGattService> listServices = servicesResult.first.getServices();
                                        // At least three services are needed because index 2 is
                                        // read next; with fewer, a disconnect is started with its
                                        // outcome ignored and the Single fails.
                                        if (listServices.size() < 3) {
                                            disconnectDevice().subscribe(result -> {}, throwable -> {});
                                            emitter.onError(new ConnectException("Service discovery failed. list of services was smaller than 3. Size: " + listServices.size(), ConnectResult.FAILED));
                                            return;
                                        }

                                        List<BluetoothGattCharacteristic> listCharacteristic = listServices.get(2).getCharacteristics();
                                        // The count also decides which layout below applies and is
                                        // exposed through getCharacteristicsCount.
                                        characteristicsCount = listCharacteristic.size();

                                        BluetoothGattCharacteristic bluetoothGattCharacteristic;
                                        // Two layouts. With at least six characteristics, the
                                        // first four notify and the sixth is written to. With
                                        // exactly two, the first notifies and the second is
                                        // written to.
                                        if (characteristicsCount >= 6) {
                                            bluetoothGatt.setCharacteristicNotification(listCharacteristic.get(0), true);
                                            bluetoothGatt.setCharacteristicNotification(listCharacteristic.get(1), true);
                                            bluetoothGatt.setCharacteristicNotification(listCharacteristic.get(2), true);
                                            bluetoothGatt.setCharacteristicNotification(listCharacteristic.get(3), true);

                                            bluetoothGattCharacteristic = listCharacteristic.get(5);
                                        } else if (characteristicsCount == 2) {
                                            bluetoothGatt.setCharacteristicNotification(listCharacteristic.get(0), true);
                                            // Only this layout writes ENABLE_NOTIFICATION_VALUE
                                            // into a descriptor, the first one of the notifying
                                            // characteristic; the six-characteristic layout only
                                            // calls setCharacteristicNotification.
                                            BluetoothGattDescriptor descriptor = listCharacteristic.get(0).getDescriptors().get(0);
                                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                            bluetoothGatt.writeDescriptor(descriptor);

                                            bluetoothGattCharacteristic = listCharacteristic.get(1);
                                        } else {
                                            // Counts of 0, 1, 3, 4 or 5 end here and disconnect in
                                            // the same way as a short service list.
                                            disconnectDevice().subscribe(result -> {}, throwable -> {});
                                            emitter.onError(new ConnectException("Service discovery failed. list of services was smaller than 3. Size: " + listServices.size(), ConnectResult.FAILED));
                                            return;
                                        }

                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                            bluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
                                        }

                                        // The tx manager writes queued packets to the chosen
                                        // characteristic and paces itself on the write-ack
                                        // subject, so it must exist before any queueDataToSend
                                        // call.
                                        bleTxDataManager = new BleTxDataManager(bluetoothGatt, bluetoothGattCharacteristic, bleGattCallback.subscribeCharacteristicWrite());
                                        bleTxDataManager.start();

                                        // doOnSubscribe puts this subscription's disposable into
                                        // compositeDisposable, which disconnectDevice clears to
                                        // stop forwarding notification values.
                                        bleGattCallback
                                                .subscribeCharacteristicChanged()
                                                .doOnSubscribe(compositeDisposable::add)
                                                .subscribe(
                                                        characteristic -> {
                                                            // Forwards the raw value bytes of whichever
                                                            // notifying characteristic changed, so receivers
                                                            // can't tell which characteristic sent them.
                                                            byte[] data = characteristic.getValue();
                                                            onDataReceivedSubject.onNext(data);
                                                        },
                                                        throwable -> {
                                                        }
                                                );


                                        peripheralConnectionStatus = PeripheralConnectionStatus.CONNECTED;
                                        emitter.onSuccess(ConnectResult.SUCCESS);
                                    }
                            );

                            bluetoothGatt.discoverServices();
                        } else {
                            bluetoothGatt.close();
                            emitter.onError(new ConnectException(ConnectResult.FAILED, connectionState.first, connectionState.second));
                        }
                    },
                    throwable -> emitter.onError(new ConnectException(ConnectResult.FAILED, throwable))
            );

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // autoConnect is false, so a direct connection is attempted; on API 23 and later
                // the LE transport is requested explicitly.
                bluetoothGatt = bluetoothDevice.connectGatt(contextWeak.get(), false, bleGattCallback, BluetoothDevice.TRANSPORT_LE);
            } else {
                bluetoothGatt = bluetoothDevice.connectGatt(contextWeak.get(), false, bleGattCallback);
            }

            // The cache refresh runs right after connectGatt returns, and its result is ignored.
            refreshDeviceCache(bluetoothGatt);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                bluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
            }
            // A false return closes the handle and fails at once; otherwise the outcome arrives
            // later through the connection-state subscription above.
            boolean connectSuccess = bluetoothGatt.connect();
            if (!connectSuccess) {
                bluetoothGatt.close();
                emitter.onError(new ConnectException(ConnectResult.FAILED));
                return;
            }

        });
    }

    // Invokes the hidden BluetoothGatt.refresh() to clear the cached services
    private boolean refreshDeviceCache(BluetoothGatt bluetoothGatt) {
        // Returns false when the method is absent or the call throws; any exception is swallowed.
        try {
            Method localMethod = bluetoothGatt.getClass().getMethod("refresh");
            if (localMethod != null) {
                return (Boolean) localMethod.invoke(bluetoothGatt);
            }
        } catch (Exception localException) {
        }
        return false;
    }

    @Override
    public Single<DisconnectResult> disconnectDevice() {
        return Single.create(emitter -> {
            // Stops the tx thread first so that no write starts during teardown.
            if (bleTxDataManager != null) {
                bleTxDataManager.stop();
            }

            // Waits at most three seconds for the next state change. Both the event and a timeout
            // close the handle, mark DISCONNECTED and clear the notification subscription, but
            // only the event path reports success.
            bleGattCallback
                    .subscribeConnectionStateChange()
                    .take(1)
                    .timeout(3, TimeUnit.SECONDS)
                    .subscribe(
                            pair -> {
                                bluetoothGatt.close();
                                peripheralConnectionStatus = PeripheralConnectionStatus.DISCONNECTED;
                                emitter.onSuccess(DisconnectResult.SUCCESS);
                                compositeDisposable.clear();
                            },
                            throwable -> {
                                bluetoothGatt.close();
                                peripheralConnectionStatus = PeripheralConnectionStatus.DISCONNECTED;
                                compositeDisposable.clear();
                                emitter.onError(new DisconnectException(DisconnectResult.FAILED, throwable));
                            }
                    );
            // Called after subscribing so the resulting state change can't be missed.
            bluetoothGatt.disconnect();
        });

    }

    @Override
    public boolean queueDataToSend(byte[] data) {
        // Needs a prior successful connectDevice, since bleTxDataManager is created there. The
        // deque's add throws IllegalStateException once ten packets are waiting; otherwise true is
        // returned.
        bleTxDataManager.addPacket(data);
        return true;
    }

    @Override
    public PeripheralConnectionStatus getPeripheralConnectionStatus() {
        return peripheralConnectionStatus;
    }

    @Override
    public Observable<byte[]> getOnDataReceivedObservable() {
        return onDataReceivedSubject;
    }

    @Override
    public int getCharacteristicsCount() {
        return characteristicsCount;
    }

    @Override
    public int getSignalStrength() {
        return 0;
    }

}
