/*
 * Watches a device's link and drives its reconnect attempts. startMonitor resets the attempt
 * count, publishes the peripheral and starts a keep-alive loop that every 3 s sends an echo when
 * no packet has arrived recently. An echo failure calls doReconnect, which after a delay either
 * marks the device RECONNECTING and publishes it or, at the attempt limit, marks it DISCONNECTED.
 * Listeners on subscribeToConnectionUpdates, such as the reconnect handler in WooDeviceConnection,
 * act on those states and call doReconnect again when an attempt fails. All timers live in one
 * CompositeDisposable that dispose clears.
 */
package com.zalbevio.wooproject.woodevicesdk;

import com.zalbevio.wooproject.connectionsdk.Connection;
import com.zalbevio.wooproject.devicesdk.DevicePeripheral;
import com.zalbevio.wooproject.devicesdk.enums.DevicePeripheralConnectionStatus;
import com.zalbevio.wooproject.devicesdk.enums.FirmwareProgressStatus;
import com.zalbevio.wooproject.devicesdk.enums.ReconnectStrategy;
import com.zalbevio.wooproject.devicesdk.util.LogProvider;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.concurrent.TimeUnit;

public class WooConnectionManager {

    private final static String TAG = WooConnectionManager.class.getSimpleName();

    private WooPeripheral wooPeripheral;

    private final LogProvider logProvider;
    private final CompositeDisposable compositeDisposable;
    private final Connection connection;

    private int reconnectIntervalSeconds;
    private int keepAliveIntervalSeconds;
    private int maxReconnectCount;

    /**
     * This is the attempt number; startMonitor resets it to 1, and it rises only on a reconnect
     * tick that sets RECONNECTING.
     */
    private int reconnectCount;

    /**
     * Each field holds the latest subscription of its kind; they are written from io-scheduler
     * threads, and volatile makes each write visible to the thread that replaces it next.
     */
    private volatile Disposable keepAliveDisposable;
    private volatile Disposable echoDisposable;
    private volatile Disposable reconnectDisposable;

    private ReconnectStrategy reconnectStrategy;

    /**
     * A BehaviorSubject replays the latest peripheral to each new subscriber, so a late listener
     * sees the current state at once.
     */
    private BehaviorSubject<DevicePeripheral> connectionSubject = BehaviorSubject.create();

    public WooConnectionManager(WooPeripheral wooPeripheral, LogProvider logProvider, Connection connection) {
        this.wooPeripheral = wooPeripheral;

        this.logProvider = logProvider;
        this.connection = connection;

        compositeDisposable = new CompositeDisposable();
        //by default:
        //reconnect count is 1
        //reconnect strategy is NORMAL
        //but maximum count can be adjusted externally
        connectionSubject.onNext(wooPeripheral);

        // With these defaults and repeated failures, the count rises to 2, 3 and then 4 with a
        // RECONNECTING emission each time, and the next tick finds 4 ≥ 4 and marks the device
        // DISCONNECTED; under NORMAL each tick waits 5 s.
        reconnectCount = 1;
        maxReconnectCount = 4;

        // This must run after connection is assigned, because it calls recycleConnection on it.
        setReconnectStrategy(ReconnectStrategy.NORMAL);
    }

    public void dispose() {
        wooPeripheral = null;

        connectionSubject.onComplete();

        // Cancels pending keep-alive timers, echoes and reconnect timers. clear leaves the container usable.
        compositeDisposable.clear();

        logProvider.warn(TAG, "Connection manager disposed");
    }

    // Only one of each kind runs at a time, so the previous one of that kind is dropped from the container.
    private Disposable replaceTracked(Disposable previous, Disposable next) {
        // delete takes the previous entry out without disposing it, so a timer still pending from
        // it is not cancelled by this call.
        if (previous != null) {
            compositeDisposable.delete(previous);
        }
        compositeDisposable.add(next);
        return next;
    }

    public void setMaxReconnectCount(int maxReconnectCount) {
        this.maxReconnectCount = maxReconnectCount;
    }

    public Observable<DevicePeripheral> subscribeToConnectionUpdates() {
        return connectionSubject;
    }

    /**
     * Starts monitoring the connection so that it knows upon subscription to emit the current connection state.
     */
    public void startMonitor() {
        reconnectCount = 1;

        connectionSubject.onNext(wooPeripheral);

        keepAlive();
    }

    // if the connection has failed, attempt to reconnect again
    public void doReconnect() {
        logProvider.warn(TAG, "WOO disconnected, reconnect triggered. Reconnect attempt #"+ reconnectCount);

        // The timer fires once on the io scheduler after reconnectIntervalSeconds; because of the
        // check order, the attempt limit wins even when the status is already DISCONNECTED.
        reconnectDisposable = replaceTracked(reconnectDisposable, Observable.timer(reconnectIntervalSeconds, TimeUnit.SECONDS)
                .take(1)
                .subscribeOn(Schedulers.io())
                .subscribe(
                        aLong -> {
                            // Reaching or passing the maximum stops the attempts.
                            if(reconnectCount >= maxReconnectCount){
                                wooPeripheral.setPeripheralConnectionStatus(DevicePeripheralConnectionStatus.DISCONNECTED);
                                connectionSubject.onNext(wooPeripheral);
                            }
                            else if(wooPeripheral.getPeripheralConnectionStatus() == DevicePeripheralConnectionStatus.DISCONNECTED) {
                                // A device already marked DISCONNECTED ends monitoring: the
                                // subject completes and all timers are cleared.
                                dispose();
                            }
                            else {
                                reconnectCount++;
                                wooPeripheral.setPeripheralConnectionStatus(DevicePeripheralConnectionStatus.RECONNECTING);
                                connectionSubject.onNext(wooPeripheral);
                            }
                        }));
    }

    private void keepAlive() {
        // Each pass schedules one 3-second timer and, through doOnSubscribe, records it as the
        // current keep-alive entry so that dispose can cancel it.
        Observable.timer(3, TimeUnit.SECONDS, Schedulers.io())
                .doOnSubscribe(d -> keepAliveDisposable = replaceTracked(keepAliveDisposable, d))
                .take(1)
                .subscribe(
                aLong -> {
                    int kickOutInMillis;

                    boolean isFirmwareUpdatePending = wooPeripheral.getFirmwareManager().
                            getFirmwareUpdateStatus().getProgressStatus() == FirmwareProgressStatus.WAITING_FOR_RESTART;

                    if (isFirmwareUpdatePending) {
                        // A device waiting to restart after a firmware update is allowed 20 s of
                        // silence instead of 7 s.
                        kickOutInMillis = 20000;
                    } else {
                        kickOutInMillis = 7000;
                    }

                    // For example, with the last packet 8 s ago and status CONNECTED, 8000 > 7000,
                    // so an echo is sent and must answer within keepAliveIntervalSeconds (5 s
                    // under NORMAL); when the device is not CONNECTED, the loop just reschedules.
                    if (System.currentTimeMillis() - wooPeripheral.getLastPacketReceivedTime() > kickOutInMillis &&
                        wooPeripheral.getPeripheralConnectionStatus() == DevicePeripheralConnectionStatus.CONNECTED) {
                        echoDisposable = replaceTracked(echoDisposable, wooPeripheral.getPeripheralConnection().sendEcho()
                                .timeout(keepAliveIntervalSeconds, TimeUnit.SECONDS)
                                .subscribe(
                                s -> {
                                   keepAlive();
                                },
                                e -> {
                                    doReconnect();
                                }));
                    } else {
                        keepAlive();
                    }
                }, e -> {
                    wooPeripheral.setPeripheralConnectionStatus(DevicePeripheralConnectionStatus.DISCONNECTED);
                    connectionSubject.onNext(wooPeripheral);
                });
    }

    public void setReconnectStrategy(ReconnectStrategy rs) {
        reconnectStrategy = rs;

        // Both intervals always get the same value, and only AGGRESSIVE asks the connection to
        // recycle; a null strategy throws from the switch.
        switch (rs) {
            case NORMAL:
                keepAliveIntervalSeconds = 5;
                reconnectIntervalSeconds = 5;

                connection.recycleConnection(false);
                break;
            case SLOW:
                keepAliveIntervalSeconds = 8;
                reconnectIntervalSeconds = 8;

                connection.recycleConnection(false);
                break;
            case AGGRESSIVE:
                keepAliveIntervalSeconds = 1;
                reconnectIntervalSeconds = 1;

                connection.recycleConnection(true);
                break;
        }
    }

    public ReconnectStrategy getReconnectStrategy() {
        return reconnectStrategy;
    }
}
