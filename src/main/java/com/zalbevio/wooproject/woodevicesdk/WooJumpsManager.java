/*
 * Downloads stored jumps from a Woo peripheral and reports progress, completion or failure through
 * the returned PublishSubject. startDownloadJumps derives the hardware generation and sport from
 * the firmware manager, then subscribes to two streams. Device packets of four sub-types (session,
 * jump, QH data and end-of-jumps) fill a SessionProcessor. Connection updates trigger session
 * requests, count reconnects and fail the download on disconnect. Both subscriptions, the counters
 * and the processor are shared fields, so one download runs at a time, and each start or terminal
 * event resets them through dispose().
 */
package com.zalbevio.wooproject.woodevicesdk;

import static com.zalbevio.wooproject.devicesdk.packet.CommandType.*;

import com.zalbevio.wooproject.devicesdk.FirmwareManager;
import com.zalbevio.wooproject.devicesdk.JumpsManager;
import com.zalbevio.wooproject.devicesdk.enums.DevicePeripheralConnectionStatus;
import com.zalbevio.wooproject.devicesdk.enums.DownloadJumpsResult;
import com.zalbevio.wooproject.devicesdk.enums.FirmwareSport;
import com.zalbevio.wooproject.devicesdk.enums.HardwareVersion;
import com.zalbevio.wooproject.devicesdk.exception.DownloadJumpsException;
import com.zalbevio.wooproject.devicesdk.model.DownloadJumps;
import com.zalbevio.wooproject.devicesdk.packet.Packet;
import com.zalbevio.wooproject.devicesdk.packet.PdiCmdGetJumpResponse;
import com.zalbevio.wooproject.devicesdk.packet.PdiCmdGetSessionResponse;
import com.zalbevio.wooproject.devicesdk.packet.PdiCmdQhDataResponse;
import com.zalbevio.wooproject.devicesdk.packet.PdiScmdEndJumpResponse;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

/**
 * A JumpsManager class is used for downloading jumps from the peripheral.
 */
class WooJumpsManager extends JumpsManager<WooPeripheral> {
    /**
     * Collects the jumps of the current download; it is null after dispose() and replaced when a
     * session reports zero jumps or the link reconnects.
     */
    private SessionProcessor sessionProcessor;
    /**
     * Counts session re-requests after a jump-count mismatch; a mismatch seen with the counter at
     * 3 fails the download.
     */
    private int tryCounter;
    /**
     * Counts RECONNECTING events across the whole download; reset() leaves it untouched and only
     * dispose() zeroes it.
     */
    private int reconnectCounter;
    /**
     * Holds both subscriptions so dispose() can cancel them; clear() is used rather than
     * dispose(), which keeps the container usable for the next download.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * The jump count from the latest GETSESSION packet; QH data is kept only for the jump whose
     * number equals it.
     */
    private int sessionsJumpCount;
    private FirmwareSport firmwareSport;
    private HardwareVersion hardwareVersion;

    /**
     * Reported to listeners and checked on CONNECTED, so after 20 RECONNECTING events the next
     * connection fails the download.
     */
    static private final int RECONNECT_MAX_COUNT = 20;

    WooJumpsManager(WooPeripheral devicePeripheral) {
        super(devicePeripheral);
    }

    @Override
    public PublishSubject<DownloadJumps> startDownloadJumps() {
        FirmwareManager<WooPeripheral> firmwareManager = devicePeripheral.getFirmwareManager();
        hardwareVersion = firmwareManager.getHardwareVersion(devicePeripheral.getFirmwareVersion());
        firmwareSport = firmwareManager.getFirmwareSport(devicePeripheral.getFirmwareVersion(), devicePeripheral.getFirmwareMode());
        PublishSubject<DownloadJumps> downloadJumpsPublishSubject = PublishSubject.create();
        // One DownloadJumps instance is changed and re-emitted for every update, so listeners
        // receive the same object each time.
        DownloadJumps downloadJumps = new DownloadJumps();
        downloadJumps.setReconnectMaxTryCount(RECONNECT_MAX_COUNT);

        // Cancels an earlier download's subscriptions and zeroes the counters before new ones are
        // added. It also nulls the processor, which is why the processor is created after this
        // call.
        dispose();

        sessionProcessor = new SessionProcessor(hardwareVersion, firmwareSport);
        // Only WOO packets of the four download sub-types reach the handler, and the subscription
        // is registered so dispose() can stop it from within its own handler.
        devicePeripheral.subscribePacketReceivedSubject()
                .filter((packet) -> (
                        packet.getType() == PDI_CMD_WOO
                                && (packet.getSubType() == PDI_SCMD_GETJUMP || packet.getSubType() == PDI_SCMD_GETSESSION || packet.getSubType() == PDI_SCMD_QHDATA || packet.getSubType() == PDI_SCMD_ENDJUMP)))
                .doOnSubscribe(d -> compositeDisposable.add(d))
                .subscribe(
                        (Packet packet) -> {
                            switch (packet.getSubType()) {
                                case PDI_SCMD_GETJUMP:
                                    PdiCmdGetJumpResponse pdiCmdGetJumpResponse = (PdiCmdGetJumpResponse) packet;
                                    if (sessionProcessor != null) {
                                        // The progress count is the processor's running total, and
                                        // jumps that arrive while the processor is null are
                                        // dropped.
                                        sessionProcessor.addJump(pdiCmdGetJumpResponse.getJump());
                                        downloadJumps.setJumpsDownloadedCount(sessionProcessor.getJumpsCount());
                                        downloadJumps.setDownloadJumpsResult(DownloadJumpsResult.PROGRESS_UPDATE);
                                        downloadJumps.setReconnectCounter(reconnectCounter);
                                        downloadJumpsPublishSubject.onNext(downloadJumps);
                                    }
                                    break;
                                case PDI_SCMD_GETSESSION:
                                    sessionsJumpCount = ((PdiCmdGetSessionResponse) packet).getJumpCount();
                                    // A session with zero jumps discards everything collected so
                                    // far by starting a fresh processor.
                                    if (sessionsJumpCount == 0) {
                                        sessionProcessor = new SessionProcessor(hardwareVersion, firmwareSport);
                                    }
                                    break;
                                case PDI_SCMD_ENDJUMP:
                                    PdiScmdEndJumpResponse pdiScmdResponse = (PdiScmdEndJumpResponse) packet;
                                    // Completion needs the collected count to equal the device's
                                    // total. For example, 12 collected against 12 processes the
                                    // sessions and completes, while 11 against 12 goes to the
                                    // retry branch.
                                    if (sessionProcessor != null &&
                                            sessionProcessor.getJumpsCount() == pdiScmdResponse.getNumJumps()) {
                                        downloadJumps.setSdkSessions(sessionProcessor.processSessions());
                                        downloadJumps.setDownloadJumpsResult(DownloadJumpsResult.COMPLETED);
                                        downloadJumpsPublishSubject.onNext(downloadJumps);
                                        downloadJumpsPublishSubject.onComplete();
                                        dispose();
                                    } else {
                                        // With tryCounter at 0, 1 and 2 the sessions are requested
                                        // again, so the download gives up on the fourth mismatch,
                                        // after three re-requests.
                                        if (tryCounter == 3) {
                                            // A missing processor is reported as
                                            // FAILED_NO_VALID_JUMPS_ON_WOO through onNext, not as
                                            // an error; otherwise FAILED goes through onError with
                                            // both counts.
                                            if (sessionProcessor == null) {
                                                downloadJumps.setDownloadJumpsResult(DownloadJumpsResult.FAILED_NO_VALID_JUMPS_ON_WOO);
                                                downloadJumpsPublishSubject.onNext(downloadJumps);
                                            } else {
                                                downloadJumps.setDownloadJumpsResult(DownloadJumpsResult.FAILED);
                                                String errorMessage = "Maximum number of download tries reached. Downloaded jumps count: " + sessionProcessor.getJumpsCount() + " Number of jumps on WOO: " + pdiScmdResponse.getNumJumps();
                                                downloadJumpsPublishSubject.onError(new DownloadJumpsException(errorMessage, DownloadJumpsResult.FAILED));
                                            }
                                            downloadJumpsPublishSubject.onComplete();
                                            dispose();
                                        } else {
                                            // The request's own result is ignored, because the
                                            // answers arrive as packets through the subscription
                                            // above.
                                            devicePeripheral.getPeripheralConnection().requestSessions().subscribe();
                                            tryCounter++;
                                        }
                                    }
                                    break;
                                case PDI_SCMD_QHDATA:
                                    PdiCmdQhDataResponse pdiCmdQhDataResponse = (PdiCmdQhDataResponse) packet;
                                    // Only QH data for the jump numbered as the session's jump
                                    // count is stored, and all other QH packets are ignored.
                                    if (pdiCmdQhDataResponse.getNumJump() == sessionsJumpCount) {
                                        sessionProcessor.addQhData(
                                                pdiCmdQhDataResponse.getNumJump(),
                                                pdiCmdQhDataResponse.getQhData());
                                    }
                                    break;
                            }
                        },
                        error -> {
                            // A packet-stream error ends the download as FAILED, wrapping the
                            // original cause.
                            downloadJumpsPublishSubject.onError(new DownloadJumpsException("Exception downloading jumps", DownloadJumpsResult.FAILED, error));
                            downloadJumpsPublishSubject.onComplete();
                            dispose();
                        }
                );

        // Connection state drives the download: sessions are requested on CONNECTED, collection
        // restarts on RECONNECTING and the download fails on DISCONNECTED.
        devicePeripheral.getDeviceConnectionUpdatesSubject()
                .doOnSubscribe(d -> compositeDisposable.add(d))
                .subscribe(wooPeripheral -> {
                    switch (wooPeripheral.getPeripheralConnectionStatus()) {
                        case CONNECTED:
                            if (reconnectCounter >= RECONNECT_MAX_COUNT) {
                                downloadJumpsPublishSubject.onError(new DownloadJumpsException("Failed to download jumps, we reconnected " + reconnectCounter + " times", DownloadJumpsResult.FAILED));
                                downloadJumpsPublishSubject.onComplete();
                                dispose();
                            } else {
                                // Sessions are requested one second after the connection reports
                                // CONNECTED.
                                Observable.timer(1, TimeUnit.SECONDS)
                                        .take(1)
                                        .subscribe(_long -> devicePeripheral.getPeripheralConnection().requestSessions().subscribe());
                            }
                            break;
                        case RECONNECTING:
                            // A reconnect restarts collection from scratch but keeps the reconnect
                            // count, which later progress events carry.
                            reconnectCounter++;
                            reset();
                            break;
                        case DISCONNECTED:
                            // Fails the download, stops both subscriptions and zeroes all counters.
                            downloadJumpsPublishSubject.onError(new DownloadJumpsException("Failed to download jumps, device disconnected", DownloadJumpsResult.FAILED));
                            downloadJumpsPublishSubject.onComplete();
                            dispose();
                            break;
                    }
                });

        return downloadJumpsPublishSubject;
    }

    private void reset() {
        tryCounter = 0;
        // Unlike dispose(), this keeps reconnectCounter and the subscriptions, so the 20-reconnect
        // limit spans the whole download.
        sessionProcessor = new SessionProcessor(hardwareVersion, firmwareSport);
        sessionsJumpCount = 0;
    }

    private void dispose() {
        // Disposes both subscriptions while leaving the container reusable for a later
        // startDownloadJumps.
        compositeDisposable.clear();
        tryCounter = 0;
        sessionProcessor = null;
        sessionsJumpCount = 0;
        reconnectCounter = 0;
    }
}
