/*
 * WooPeripheralConnection runs the Woo command exchanges over a WooPeripheral. Most commands are
 * Single.create calls that first subscribe to the peripheral's packet subject, keep only packets
 * of the expected type and subtype, take the first one, and only then send the request.
 * Subscribing before sending matters because the subject replays nothing, so a reply that came
 * back before the subscription would be lost. The remaining commands send a packet and succeed at
 * once without waiting. Every Single is cold: nothing is sent until it is subscribed, and each new
 * subscription sends the request again.
 */
package com.zalbevio.wooproject.woodevicesdk;

import static com.zalbevio.wooproject.devicesdk.packet.CommandType.*;

import android.util.Pair;

import com.zalbevio.wooproject.devicesdk.PeripheralConnection;
import com.zalbevio.wooproject.devicesdk.model.DeviceLogStatus;
import com.zalbevio.wooproject.devicesdk.model.DeviceStatus;
import com.zalbevio.wooproject.devicesdk.model.DeviceStatusCombined;
import com.zalbevio.wooproject.devicesdk.model.FirmwareError;
import com.zalbevio.wooproject.devicesdk.model.FirmwareVersion;
import com.zalbevio.wooproject.devicesdk.packet.GetModeRequest;
import com.zalbevio.wooproject.devicesdk.packet.LogStatusRequest;
import com.zalbevio.wooproject.devicesdk.packet.PdiCmdClearFlashRequest;
import com.zalbevio.wooproject.devicesdk.packet.PdiCmdEnterBootloaderRequest;
import com.zalbevio.wooproject.devicesdk.packet.PdiCmdFirmwareProgramDataRequest;
import com.zalbevio.wooproject.devicesdk.packet.PdiCmdFirmwareProgramDataResponse;
import com.zalbevio.wooproject.devicesdk.packet.PdiCmdFirmwareUpdateStartRequest;
import com.zalbevio.wooproject.devicesdk.packet.PdiCmdFirmwareVerifyRequest;
import com.zalbevio.wooproject.devicesdk.packet.PdiCmdGenerateFakeJumpRequest;
import com.zalbevio.wooproject.devicesdk.packet.PdiCmdGetLastErrorRequest;
import com.zalbevio.wooproject.devicesdk.packet.PdiCmdGetLastErrorResponse;
import com.zalbevio.wooproject.devicesdk.packet.PdiCmdGetModeResponse;
import com.zalbevio.wooproject.devicesdk.packet.PdiCmdGetSessionRequest;
import com.zalbevio.wooproject.devicesdk.packet.PdiCmdLogClearRequest;
import com.zalbevio.wooproject.devicesdk.packet.PdiCmdSetModeRequest;
import com.zalbevio.wooproject.devicesdk.packet.PdiCmdSetModeResponse;
import com.zalbevio.wooproject.devicesdk.packet.PdiCmdSetRtcRequest;
import com.zalbevio.wooproject.devicesdk.packet.ScmdFirmwareRequest;
import com.zalbevio.wooproject.devicesdk.packet.ScmdFirmwareResponse;
import com.zalbevio.wooproject.devicesdk.packet.ScmdLogStatusResponse;
import com.zalbevio.wooproject.devicesdk.packet.ScmdStatus;
import com.zalbevio.wooproject.devicesdk.packet.StatusRequest;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class WooPeripheralConnection extends PeripheralConnection<WooPeripheral> {
    /**
     * Holds the reply waits that are still open. dispose() clears it, which stops those waits, and
     * their Singles then get neither success nor error from here.
     */
    private final CompositeDisposable compositeDisposable;

    public WooPeripheralConnection(WooPeripheral devicePeripheral) {
        super(devicePeripheral);
        this.compositeDisposable = new CompositeDisposable();
    }

    @Override
    public void dispose() {
        compositeDisposable.clear();
    }

    /**
     * Keeps a reply wait in compositeDisposable until its Single ends or is cancelled.
     */
    private Consumer<Disposable> trackUntilEnd(SingleEmitter<?> singleEmitter) {
        // The Cancellable runs when the Single is disposed and also after onSuccess or onError.
        // Removing the subscription from the CompositeDisposable also disposes it, so a finished
        // wait does not stay in the container.
        return d -> {
            compositeDisposable.add(d);
            singleEmitter.setCancellable(() -> compositeDisposable.remove(d));
        };
    }

    @Override
    public Single<Boolean> setFirmwareMode(int mode) {
        return Single.create(singleEmitter -> {
            devicePeripheral.subscribePacketReceivedSubject()
                    .filter(packet -> packet.getType() == PDI_CMD_WOO
                            && packet.getSubType() == PDI_CMD_SETMODE)
                    .take(1)
                    .doOnSubscribe(trackUntilEnd(singleEmitter))
                    .subscribe(packet -> {
                        PdiCmdSetModeResponse setModeResponse = (PdiCmdSetModeResponse) packet;
                        // Any SETMODE reply resolves to true.
                        singleEmitter.onSuccess(true);
                    }, singleEmitter::onError);

            devicePeripheral.sendPacket(new PdiCmdSetModeRequest(mode));
        });
    }

    @Override
    public Single<Integer> requestFirmwareMode() {
        return Single.create(singleEmitter -> {
            devicePeripheral.subscribePacketReceivedSubject()
                    .filter(packet -> packet.getType() == PDI_CMD_WOO
                            && packet.getSubType() == PDI_CMD_GETMODE)
                    .take(1)
                    .doOnSubscribe(trackUntilEnd(singleEmitter))
                    .subscribe(packet -> {
                        PdiCmdGetModeResponse getModeResponse = (PdiCmdGetModeResponse) packet;
                        singleEmitter.onSuccess(getModeResponse.getFirmwareMode());
                    }, singleEmitter::onError);

            devicePeripheral.sendPacket(new GetModeRequest());
        });    }

    @Override
    public Single<FirmwareVersion> requestFirmware() {
        return Single.create(singleEmitter -> {
            devicePeripheral.subscribePacketReceivedSubject()
                    .filter(packet -> packet.getType() == PDI_SCMD_FIRMWARE)
                    .take(1)
                    .doOnSubscribe(trackUntilEnd(singleEmitter))
                    .subscribe(packet -> {
                        ScmdFirmwareResponse scmdFirmwareResponse = (ScmdFirmwareResponse) packet;
                        FirmwareVersion firmwareVersion = new FirmwareVersion(scmdFirmwareResponse.getVersion(),
                                scmdFirmwareResponse.getRevision(),
                                scmdFirmwareResponse.getSubversion(),
                                scmdFirmwareResponse.getMonth(),
                                scmdFirmwareResponse.getDay(),
                                scmdFirmwareResponse.getYear(),
                                scmdFirmwareResponse.getSupportSwitch());
                        singleEmitter.onSuccess(firmwareVersion);
                    }, singleEmitter::onError);

            devicePeripheral.sendPacket(new ScmdFirmwareRequest());
        });
    }

    @Override
    public Single<DeviceStatus> requestStatus() {
        return Single.create(singleEmitter -> {
            // A reply is matched by type alone. Two requestStatus waits open at the same time both
            // resolve from the first PDI_SCMD_STATUS packet.
            devicePeripheral.subscribePacketReceivedSubject()
                    .filter(packet -> packet.getType() == PDI_SCMD_STATUS)
                    .take(1)
                    .doOnSubscribe(trackUntilEnd(singleEmitter))
                    .subscribe(packet -> {
                        ScmdStatus scmdStatusResponse = (ScmdStatus) packet;
                        DeviceStatus deviceStatus = new DeviceStatus(scmdStatusResponse.getModel(),
                                scmdStatusResponse.getChargerState(),
                                scmdStatusResponse.getVbatt(),
                                scmdStatusResponse.getError());
                        singleEmitter.onSuccess(deviceStatus);
                    }, singleEmitter::onError);

            devicePeripheral.sendPacket(new StatusRequest());
        });
    }

    @Override
    public Single<DeviceLogStatus> requestLogStatus() {
        return Single.create(singleEmitter -> {
            devicePeripheral.subscribePacketReceivedSubject()
                    .filter(packet -> packet.getType() == PDI_SCMD_LOGSTATUS)
                    .take(1)
                    .doOnSubscribe(trackUntilEnd(singleEmitter))
                    .subscribe(packet -> {
                        final ScmdLogStatusResponse scmdLogStatusResponse = ((ScmdLogStatusResponse) packet);
                        final DeviceLogStatus deviceLogStatus = ((new DeviceLogStatus(scmdLogStatusResponse.hasSessions(),
                                scmdLogStatusResponse.isRecordingSession(), scmdLogStatusResponse.isErasingJumps())));
                        singleEmitter.onSuccess(deviceLogStatus);
                    }, singleEmitter::onError);

            devicePeripheral.sendPacket(new LogStatusRequest());
        });
    }

    @Override
    public Single<DeviceStatusCombined> requestDeviceStatus(final boolean requestFirmwareMode) {
        if (requestFirmwareMode) {
            // zip subscribes to each request in turn, and each one sends its packet after
            // subscribing. Replies are matched by type, so the order they arrive in does not
            // matter. If any part fails, the combined Single fails.
            return Single.zip(requestStatus(), requestLogStatus(), this.requestFirmwareMode(), DeviceStatusCombined::new);
        } else {
            return Single.zip(requestStatus(), requestLogStatus(), DeviceStatusCombined::new);
        }
    }

    // A status request serves as the echo
    @Override
    public Single<DeviceStatus> sendEcho() {
        return Single.create(singleEmitter -> {
            // setDisposable ties the inner status request to this Single, so disposing the echo
            // also stops the wait for its reply.
            singleEmitter.setDisposable(requestStatus().subscribe(singleEmitter::onSuccess, singleEmitter::onError));
        });
    }

    @Override
    public Single<Boolean> requestSessions() {
        // Succeeds as soon as the packet is handed to sendPacket. Neither sendPacket's result nor
        // a device reply is checked.
        return Single.create(singleEmitter -> {
            PdiCmdGetSessionRequest pdiCmdGetSessionRequest = new PdiCmdGetSessionRequest();
            devicePeripheral.sendPacket(pdiCmdGetSessionRequest);
            singleEmitter.onSuccess(true);
        });
    }

    @Override
    public Single<Boolean> clearDevice() {
        return Single.create(singleEmitter -> {
            PdiCmdLogClearRequest pdiCmdLogClearRequest = new PdiCmdLogClearRequest();
            devicePeripheral.sendPacket(pdiCmdLogClearRequest);
            singleEmitter.onSuccess(true);
        });
    }

    @Override
    public Single<Boolean> requestFakeJump() {
        return Single.create(singleEmitter -> {
            PdiCmdGenerateFakeJumpRequest pdiCmdGenerateFakeJumpRequest = new PdiCmdGenerateFakeJumpRequest();
            devicePeripheral.sendPacket(pdiCmdGenerateFakeJumpRequest);
            singleEmitter.onSuccess(true);
        });
    }

    @Override
    public Single<Boolean> startFirmwareUpdate() {
        return Single.create(singleEmitter -> {
            devicePeripheral.subscribePacketReceivedSubject()
                    .filter(packet -> packet.getType() == PDI_CMD_WOO
                            && packet.getSubType() == PDI_CMD_PROGRAM_START)
                    .take(1)
                    .doOnSubscribe(trackUntilEnd(singleEmitter))
                    .subscribe(packet -> {
                        singleEmitter.onSuccess(true);
                    }, singleEmitter::onError);

            devicePeripheral.sendPacket(new PdiCmdFirmwareUpdateStartRequest());
        });
    }

    @Override
    public Single<Pair<Boolean, Boolean>> sendFirmwareProgramData(byte[] programData) {
        return Single.create(singleEmitter -> {
            devicePeripheral.subscribePacketReceivedSubject()
                    .filter(packet -> packet.getType() == PDI_CMD_WOO
                            && packet.getSubType() == PDI_CMD_PROGRAM_DATA)
                    .take(1)
                    .doOnSubscribe(trackUntilEnd(singleEmitter))
                    .subscribe(packet -> {
                        final PdiCmdFirmwareProgramDataResponse response = (PdiCmdFirmwareProgramDataResponse) packet;
                        // The first value is whether the device accepted the data. The second is
                        // whether it wants the current line sent again.
                        singleEmitter.onSuccess(new Pair<Boolean, Boolean>(response.isSuccessful(), response.isRepeatCurrentLine()));
                    }, singleEmitter::onError);

            devicePeripheral.sendPacket(new PdiCmdFirmwareProgramDataRequest(programData));
        });
    }

    @Override
    public void sendFirmwareVerify(byte checksum1, byte checksum2) {
        // Sent without waiting for a reply. Callers get no result from this method.
        devicePeripheral.sendPacket(new PdiCmdFirmwareVerifyRequest(checksum1, checksum2));
    }

    @Override
    public void sendClearFlash() {
        devicePeripheral.sendPacket(new PdiCmdClearFlashRequest());
    }

    @Override
    public void updateRtc(byte yearBcd, byte date, byte monthBcd, byte weekBcd, byte hourBcd, byte minutesBcd, byte secondsBcd) {
        devicePeripheral.sendPacket(new PdiCmdSetRtcRequest(yearBcd, date, monthBcd, weekBcd, hourBcd, minutesBcd, secondsBcd));
    }

    @Override
    public Single<FirmwareError> getLastError() {
        return Single.create(singleEmitter -> {
            // The last-error reply comes as a PDI_CMD_WOO packet whose subtype is
            // PDI_SCMD_GET_LAST_ERROR.
            devicePeripheral.subscribePacketReceivedSubject()
                    .filter(packet -> packet.getType() == PDI_CMD_WOO
                            && packet.getSubType() == PDI_SCMD_GET_LAST_ERROR)
                    .take(1)
                    .doOnSubscribe(trackUntilEnd(singleEmitter))
                    .subscribe(packet -> {
                        final PdiCmdGetLastErrorResponse response = (PdiCmdGetLastErrorResponse) packet;
                        singleEmitter.onSuccess(new FirmwareError(response.getLineNumber(), response.getFileName(), response.getErrorCode(), response.getTimeStamp()));
                    }, singleEmitter::onError);

            devicePeripheral.sendPacket(new PdiCmdGetLastErrorRequest());
        });

    }

    @Override
    public Single<Boolean> enterBootloader() {
        return Single.create(singleEmitter -> {
            // Succeeds right after sending. Nothing waits for the device to confirm the switch.
            devicePeripheral.sendPacket(new PdiCmdEnterBootloaderRequest());
            singleEmitter.onSuccess(true);
        });
    }
}
