/*
 * WooPeripheral turns a raw Peripheral link into a Woo device that speaks in packets.
 * connectDevice() feeds the peripheral's received bytes into a fresh WooRxPacketManager,
 * republishes each decoded packet on packetReceivedSubject, and builds a WooPeripheralConnection
 * that sends requests through sendPacket() and matches the replies on that subject. Status replies
 * land in the deviceStatus, deviceLogStatus and firmwareMode fields, and each update is announced
 * on deviceStatusUpdatedSubject. connectDevice() must run before startHouseKeeping(),
 * refreshDeviceStatus() or updateRtc(), because those use the connection and firmware manager it
 * creates. disconnectDevice() drops every subscription held in compositeDisposable.
 */
package com.zalbevio.wooproject.woodevicesdk;

import static com.zalbevio.wooproject.devicesdk.packet.CommandType.*;

import com.zalbevio.wooproject.connectionsdk.Connection;
import com.zalbevio.wooproject.connectionsdk.Peripheral;
import com.zalbevio.wooproject.devicesdk.DevicePeripheral;
import com.zalbevio.wooproject.devicesdk.FirmwareManager;
import com.zalbevio.wooproject.devicesdk.JumpsManager;
import com.zalbevio.wooproject.devicesdk.JumpsStreamManager;
import com.zalbevio.wooproject.devicesdk.PacketDecoder;
import com.zalbevio.wooproject.devicesdk.PacketEncoder;
import com.zalbevio.wooproject.devicesdk.PeripheralConnection;
import com.zalbevio.wooproject.devicesdk.enums.DevicePeripheralConnectionStatus;
import com.zalbevio.wooproject.devicesdk.enums.FirmwareProgressStatus;
import com.zalbevio.wooproject.devicesdk.enums.FirmwareSport;
import com.zalbevio.wooproject.devicesdk.enums.ReconnectStrategy;
import com.zalbevio.wooproject.devicesdk.exception.WooFirmwareException;
import com.zalbevio.wooproject.devicesdk.model.DeviceLogStatus;
import com.zalbevio.wooproject.devicesdk.model.DeviceStatus;
import com.zalbevio.wooproject.devicesdk.model.DownloadJumps;
import com.zalbevio.wooproject.devicesdk.model.FirmwareVersion;
import com.zalbevio.wooproject.devicesdk.packet.Packet;
import com.zalbevio.wooproject.devicesdk.packet.ScmdLogStatusResponse;
import com.zalbevio.wooproject.devicesdk.packet.UnknownPacketOne;
import com.zalbevio.wooproject.devicesdk.util.LogProvider;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class WooPeripheral implements DevicePeripheral {
    /**
     * Holds every subscription this class opens. disconnectDevice() clears it rather than
     * disposing it, so the same container can take new subscriptions on the next connectDevice().
     */
    private final CompositeDisposable compositeDisposable;

    private final PacketEncoder packetEncoder;

    private final LogProvider logProvider;

    private final Connection connection;

    private Peripheral peripheral;

    /**
     * Decoded packets from the device. A PublishSubject replays nothing, so a subscriber sees only
     * packets that arrive after it subscribes.
     */
    private final PublishSubject<Packet> packetReceivedSubject = PublishSubject.create();

    private final PublishSubject<DevicePeripheral> deviceStatusUpdatedSubject = PublishSubject.create();

    private DevicePeripheralConnectionStatus peripheralConnectionStatus = DevicePeripheralConnectionStatus.DISCONNECTED;

    /**
     * Stays null until setFirmwareVersion() is called. supportsModeSwitch() and the error-report
     * path in startHouseKeeping() read its fields.
     */
    private FirmwareVersion firmwareVersion;

    private int firmwareMode;

    private PeripheralConnection<WooPeripheral> peripheralConnection;

    private WooFirmwareManager wooFirmwareManager;

    private WooJumpsStreamManager wooJumpsStreamManager;

    private WooConnectionManager connectionManager;

    private JumpsManager jumpsManager;

    private WooRxPacketManager wooRxPacketManager;

    private DeviceStatus deviceStatus;

    private DeviceLogStatus deviceLogStatus;

    /**
     * Wall-clock milliseconds of the last decoded packet, or 0 if no packet has been decoded yet.
     */
    private long lastPacketReceivedTime;

    @Override
    public int getRssi() {
        // Reports a constant 0. calculateSignalLevel() reads peripheral.getRssi() instead of this
        // method.
        return 0;
    }

    /**
     * connectionManager is built here. disconnectDevice() drops it unless the status is
     * RECONNECTING, and getConnectionManager() creates it again when it is missing.
     */
    public WooPeripheral(Peripheral peripheral, LogProvider logProvider, Connection connection) {
        this.logProvider = logProvider;
        this.connection = connection;
        this.compositeDisposable = new CompositeDisposable();
        this.packetEncoder = new PacketEncoder();
        this.deviceStatus = new DeviceStatus();
        this.deviceLogStatus = new DeviceLogStatus();
        this.connectionManager = new WooConnectionManager(this, logProvider, connection);
        updateFromDevicePeripheral(peripheral);
    }

    public void updateFromDevicePeripheral(Peripheral peripheral) {
        this.peripheral = peripheral;
    }

    @Override
    public String getDeviceAdvertisingName() {
        return this.peripheral.getDeviceAdvertisingName();
    }

    @Override
    public String getAddress() {
        return this.peripheral.getAddress();
    }

    @Override
    public boolean isConnected() {
        return peripheralConnectionStatus == DevicePeripheralConnectionStatus.CONNECTED;
    }

    @Override
    public void connectDevice() {
        // Each connect builds a new decoder, so decoding starts with no state carried over from
        // the previous link.
        wooRxPacketManager = new WooRxPacketManager(new PacketDecoder());
        wooRxPacketManager.subscribePacketReceivedSubject()
            .doOnSubscribe(compositeDisposable::add)
            .subscribe((packet) -> {
                lastPacketReceivedTime = System.currentTimeMillis();
                packetReceivedSubject.onNext(packet);
            });

        // Log status packets can also arrive without a request. This second subscription stores
        // each one and notifies listeners, alongside the general republishing above.
        wooRxPacketManager.subscribePacketReceivedSubject()
            .filter(packet -> packet.getType() == PDI_SCMD_LOGSTATUS)
            .doOnSubscribe(compositeDisposable::add)
            .subscribe(packet -> {
                final ScmdLogStatusResponse scmdLogStatusResponse = ((ScmdLogStatusResponse) packet);
                deviceLogStatus = new DeviceLogStatus(scmdLogStatusResponse.hasSessions(),
                        scmdLogStatusResponse.isRecordingSession(), scmdLogStatusResponse.isErasingJumps());
                deviceStatusUpdatedSubject.onNext(this);
            });

        peripheral.getOnDataReceivedObservable()
            .doOnSubscribe(compositeDisposable::add)
            .subscribe(dataReceived -> {
                // A bad frame is logged and the stream goes on with the next chunk.
                try {
                    wooRxPacketManager.onDataReceived(dataReceived);
                } catch (Exception e) {
                    logProvider.logRemotely(e);
                }
            }, logProvider::logRemotely);

        // disconnectDevice() nulls this, so every connect after a disconnect builds a new
        // connection. It must exist before updateRtc() on the next lines, which sends through it.
        if (peripheralConnection == null) {
            this.peripheralConnection = new WooPeripheralConnection(this);
        }

        sendPacket(new UnknownPacketOne());
        updateRtc();
        this.peripheralConnectionStatus = DevicePeripheralConnectionStatus.CONNECTED;

        // These managers are created once and kept across disconnects, because disconnectDevice()
        // never clears them.
        if (wooFirmwareManager == null) {
            this.wooFirmwareManager = new WooFirmwareManager(this);
        }

        if (jumpsManager == null) {
            this.jumpsManager = new WooJumpsManager(this);
        }

        if (wooJumpsStreamManager == null) {
            this.wooJumpsStreamManager = new WooJumpsStreamManager(this);
        }
    }

    @Override
    public void disconnectDevice() {
        compositeDisposable.clear();
        // A new manager is built by the next connectDevice().
        wooRxPacketManager = null;

        if (this.peripheralConnection != null) {
            this.peripheralConnection.dispose();
            this.peripheralConnection = null;
        }

        // While RECONNECTING, the status and the connectionManager, which carries the reconnect
        // count and strategy, are both kept.
        if (peripheralConnectionStatus != DevicePeripheralConnectionStatus.RECONNECTING) {
            this.peripheralConnectionStatus = DevicePeripheralConnectionStatus.DISCONNECTED;
            if (this.connectionManager != null) {
                connectionManager.dispose();
                connectionManager = null;
            }
        }
    }

    @Override
    public boolean sendPacket(final Packet packet) {
        // The return value is whatever queueDataToSend reports. Nothing here waits for a reply.
        final byte[] packetBytes = packetEncoder.encode(packet);
        return peripheral.queueDataToSend(packetBytes);
    }

    @Override
    public PublishSubject<Packet> subscribePacketReceivedSubject() {
        return packetReceivedSubject;
    }

    @Override
    public int calculateSignalLevel(int numberOfBars) {
        // The 80 dB from -120 to -40 are shared out over the bars: -120 or lower maps to bar 0,
        // -40 or higher to the top bar. With 5 bars, -100 gives 1 and -55 gives 3.
        if (peripheral.getRssi() <= -120) {
            return 0;
        } else if (peripheral.getRssi() >= -40) {
            return numberOfBars - 1;
        } else {
            // Needs numberOfBars of at least 2, otherwise this divides by zero. The integer
            // division drops the remainder: with 3 bars each bar covers 40 dB, so -41 gives (79 /
            // 40) = 1.
            final int dBmPerBar = 80/(numberOfBars - 1);
            final int barForRssi = (peripheral.getRssi() - -120)/ dBmPerBar;
            return barForRssi;
        }
    }

    @Override
    public DevicePeripheralConnectionStatus getPeripheralConnectionStatus() {
        return peripheralConnectionStatus;
    }

    public void setPeripheralConnectionStatus(DevicePeripheralConnectionStatus status) {
        this.peripheralConnectionStatus = status;
    }

    @Override
    public void startHouseKeeping() {
        // Regular refresh for device status while no firmware update is in progress
        Observable.interval(100, 120000, TimeUnit.MILLISECONDS, Schedulers.io())
                .doOnSubscribe(compositeDisposable::add)
                .subscribe(aLong -> {
                    final FirmwareProgressStatus firmwareProgressStatus = getFirmwareManager().getFirmwareUpdateStatus().getProgressStatus();
                    // A refresh is skipped while an update is in any other state, so status
                    // requests do not mix with firmware packets.
                    if (firmwareProgressStatus == FirmwareProgressStatus.FAILED
                            || firmwareProgressStatus == FirmwareProgressStatus.FINISHED
                            || firmwareProgressStatus == FirmwareProgressStatus.NONE) {
                        refreshDeviceStatus();
                    }
                }, throwable -> {
                    // Intentionally blank
                });

        // Goes through the getter because a full disconnect may have dropped connectionManager.
        getConnectionManager().startMonitor();

        // Asks for the last firmware error only when the firmware supports error reporting. Only
        // codes above 0 are logged remotely, together with the hardware and firmware version.
        if (wooFirmwareManager.supportsFeature(firmwareVersion, WooFeature.FEATURE_SUPPORT_ERROR_REPORT)) {
            peripheralConnection.getLastError()
                    .doOnSubscribe(compositeDisposable::add)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(firmwareError -> {
                        if (firmwareError.getErrorCode() > 0) {
                            logProvider.logRemotely(new WooFirmwareException(wooFirmwareManager.getHardwareVersion(firmwareVersion), firmwareVersion.getFirmwareVersionString(), firmwareError.getLineNumber(), firmwareError.getFileName(), firmwareError.getErrorCode(), firmwareError.getTimeStamp()));
                        }
                    }, throwable -> {
                        // Intentionally blank
                    });
        }
    }

    @Override
    public FirmwareManager<WooPeripheral> getFirmwareManager() {
        return wooFirmwareManager;
    }

    @Override
    public PeripheralConnection<WooPeripheral> getPeripheralConnection() {
        return peripheralConnection;
    }

    @Override
    public DeviceStatus getDeviceStatus() {
        return this.deviceStatus;
    }

    @Override
    public DeviceLogStatus getDeviceLogStatus() {
        return this.deviceLogStatus;
    }

    @Override
    public FirmwareVersion getFirmwareVersion() {
        return firmwareVersion;
    }

    @Override
    public int getFirmwareMode() {
        return firmwareMode;
    }

    @Override
    public void refreshDeviceStatus() {
        // Only WOO_BIG_AIR_1_0 firmware skips the firmware-mode request. For every other sport,
        // the status, log status and mode are requested together.
        boolean useRequestModeForStatus = wooFirmwareManager.getFirmwareSport(firmwareVersion, firmwareMode) != FirmwareSport.WOO_BIG_AIR_1_0;
        peripheralConnection.requestDeviceStatus(useRequestModeForStatus)
            .doOnSubscribe(compositeDisposable::add)
            .subscribe((deviceStatusCombined) -> {
                // The combined reply replaces all three fields at once, and then listeners are
                // told.
                deviceStatus = deviceStatusCombined.getDeviceStatus();
                deviceLogStatus = deviceStatusCombined.getDeviceLogStatus();
                firmwareMode = deviceStatusCombined.getFirmwareMode();
                deviceStatusUpdatedSubject.onNext(this);
            }, logProvider::logRemotely);
    }

    @Override
    public Observable<DevicePeripheral> getDeviceConnectionUpdatesSubject() {
        // After a full disconnect this creates and returns a new manager.
        return getConnectionManager().subscribeToConnectionUpdates();
    }

    @Override
    public PublishSubject<DownloadJumps> startDownloadJumps() {
        // Needs connectDevice() to have run, since jumpsManager is created there.
        return jumpsManager.startDownloadJumps();
    }

    @Override
    public JumpsStreamManager getJumpsStreamManager() {
        return wooJumpsStreamManager;
    }

    @Override
    public void setMaxReconnectCount(int count) {
        getConnectionManager().setMaxReconnectCount(count);
    }

    @Override
    public void setReconnectStrategy(ReconnectStrategy strategy) {
        getConnectionManager().setReconnectStrategy(strategy);
    }

    public void updateRtc() {
        // Reads the time in GMT. Each field is the calendar value cast to a byte.
        Calendar calendar = GregorianCalendar.getInstance(TimeZone.getTimeZone("GMT"));
        // Keeps only the last two digits of the year.
        byte year = (byte) (calendar.get(Calendar.YEAR) % 100);
        byte day = (byte) (calendar.get(Calendar.DAY_OF_MONTH));
        // Calendar.MONTH is zero-based, so January (0) is sent as 1.
        byte month = (byte) (calendar.get(Calendar.MONTH) + 1);
        byte week = (byte) (calendar.get(Calendar.WEEK_OF_MONTH));
        byte hour = (byte) (calendar.get(Calendar.HOUR_OF_DAY));
        byte minutes = (byte) (calendar.get(Calendar.MINUTE));
        byte seconds = (byte) (calendar.get(Calendar.SECOND));
        // The arguments go in the order year, day, month, as updateRtc's parameters expect.
        peripheralConnection.updateRtc(year, day, month, week, hour, minutes, seconds);
    }

    public WooConnectionManager getConnectionManager() {
        // Rebuilds the manager that disconnectDevice() drops, so callers never get null here.
        if (connectionManager == null) {
            connectionManager = new WooConnectionManager(this, logProvider, connection);
        }
        return connectionManager;
    }

    public Peripheral getPeripheral() {
        return peripheral;
    }
    public void setFirmwareVersion(FirmwareVersion firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }
    public boolean supportsModeSwitch() {
        // Returns false only for version 3, revision 16, with subversion 75 or lower. For example
        // 3.16.75 gives false, while 3.16.76 and 3.17.0 give true.
        return firmwareVersion.getVersion() != 3 || firmwareVersion.getRevision() != 16 || firmwareVersion.getSubversion() > 75;
    }
    public void setFirmwareMode(int firmwareMode) {
        this.firmwareMode = firmwareMode;
    }

    @Override
    public PublishSubject<DevicePeripheral> getDeviceStatusUpdatedSubject() {
        return deviceStatusUpdatedSubject;
    }
    public long getLastPacketReceivedTime() {
        return lastPacketReceivedTime;
    }

    public int getCharacteristicsCount() {
        return peripheral.getCharacteristicsCount();
    }
}
