/*
 * Relays jumps streamed live from a Woo peripheral. startStreaming subscribes to the peripheral's
 * packets, keeps only WOO GETJUMP responses and pushes each jump into a BehaviorSubject, and
 * stopStreaming cancels that subscription. The subject is created once and never completed, so
 * subscribers keep the same stream across stop and start, and a new subscriber first receives the
 * latest jump.
 */
package com.zalbevio.wooproject.woodevicesdk;

import static com.zalbevio.wooproject.devicesdk.packet.CommandType.*;

import com.zalbevio.wooproject.devicesdk.JumpsStreamManager;
import com.zalbevio.wooproject.devicesdk.model.Jump;
import com.zalbevio.wooproject.devicesdk.packet.PdiCmdGetJumpResponse;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * A JumpsStreamManager class is used for subscribing to the jump stream from Woo.
 */
public class WooJumpsStreamManager implements JumpsStreamManager {

    private final CompositeDisposable compositeDisposable;
    private final WooPeripheral wooPeripheral;
    private BehaviorSubject<Jump> jumpStreamSubject;

    public WooJumpsStreamManager(WooPeripheral wooPeripheral) {

        jumpStreamSubject = BehaviorSubject.create();
        this.wooPeripheral = wooPeripheral;
        compositeDisposable = new CompositeDisposable();

    }

    /**
     * Each call adds another subscription, so calling it twice without stopStreaming delivers
     * every jump twice. Errors are swallowed and end the subscription without reaching stream
     * subscribers.
     */
    @Override
    public void startStreaming() {
        // type 68, sub type 2: jump response
        wooPeripheral.subscribePacketReceivedSubject()
                .filter((packet) -> (packet.getType() == PDI_CMD_WOO && packet.getSubType() == PDI_SCMD_GETJUMP))
                .doOnSubscribe(d -> compositeDisposable.add(d))
                .subscribe(packet -> {
                    PdiCmdGetJumpResponse pdiCmdGetJumpResponse = (PdiCmdGetJumpResponse) packet;
                    jumpStreamSubject.onNext(pdiCmdGetJumpResponse.getJump());
                }, error -> {
                });
    }

    @Override
    public void stopStreaming() {
        // clear() keeps the container usable, so streaming can be started again after stopping.
        compositeDisposable.clear();
    }

    @Override
    public BehaviorSubject<Jump> subscribeToStream() {
        return jumpStreamSubject;
    }
}
