package com.zalbevio.wooproject.devicesdk;

import com.zalbevio.wooproject.devicesdk.enums.DevicePeripheralConnectionStatus;
import com.zalbevio.wooproject.devicesdk.enums.ReconnectStrategy;
import com.zalbevio.wooproject.devicesdk.model.DeviceLogStatus;
import com.zalbevio.wooproject.devicesdk.model.DeviceStatus;
import com.zalbevio.wooproject.devicesdk.model.DownloadJumps;
import com.zalbevio.wooproject.devicesdk.model.FirmwareVersion;
import com.zalbevio.wooproject.devicesdk.packet.Packet;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public interface DevicePeripheral {

    /*
     * Get local name of the device discovered by the ble advertising scan
     *
     * @return device advertising name
     * */
    String getDeviceAdvertisingName();

    /*
     * Get advertising rssi of device discovered by the ble advertising scan
     *
     * @return device advertising rssi value
     * */
    int getRssi();

    /*
     * @return whether the device is connected or not
     * */
    boolean isConnected();

    /*
     * Get the id of device, this is a platform dependent identifier
     *
     * @return device id
     * */
    String getAddress();

    /*
     *
     * Connects the ble device
     *
     * */
    void connectDevice();

    void startHouseKeeping();


    /*
     * Disconnects the ble device
     *
     * */
    void disconnectDevice();

    /*
     * ble device status updates observable
     *
     * @return Observable object with device connection status updates
     * */
    Observable<DevicePeripheral> getDeviceConnectionUpdatesSubject();

    /*
     * ble device's connection status at any point of time
     *
     * @return device hardware status
     * */
    DevicePeripheralConnectionStatus getPeripheralConnectionStatus();

    /*
     * ble device's subscription to receive packet sent by the device
     *
     * @return publish subject emitting packets received from the device
     * */
    PublishSubject<Packet> subscribePacketReceivedSubject();

    /*
     * ble device's subscription to device status updates
     *
     * @return publish subject emitting the peripheral whenever its status is updated
     * */
    PublishSubject<DevicePeripheral> getDeviceStatusUpdatedSubject();

    /*
     * Sends packet to the device
     *
     * @return whether packet was sent or not
     * */
    boolean sendPacket(Packet packet);

    /*
     * Set reconnect strategy for the device
     *
     * @param reconnectStrategy set whether the device auto-reconnect or not
     * */
    void setReconnectStrategy(ReconnectStrategy reconnectStrategy);

    /*
     * Set Maximum reconnect strategy count for the device
     *
     * @param maxReconnectCount set max auto-reconnect trial count
     * */
    void setMaxReconnectCount(int maxReconnectCount);

    /*
     * Refreshes the device's status at run time
     * */
    void refreshDeviceStatus();

    /*
     * @return returns byte description of current device status
     * */
    DeviceStatus getDeviceStatus();

    /*
     * @return returns byte description of current firmware log status
     * */
    DeviceLogStatus getDeviceLogStatus();

    /*
    * @return int: mode of firmware
    * */
    int getFirmwareMode();

    /*
     * @return returns firmware version
     * */
    FirmwareVersion getFirmwareVersion();


    PeripheralConnection<? extends DevicePeripheral> getPeripheralConnection();



    /*
    * Start downloading jumps from device
    * */
    PublishSubject<DownloadJumps> startDownloadJumps();

    /*
    * Get jumps stream manager for current device
    * */
    JumpsStreamManager getJumpsStreamManager();

    /*
    * Get Firmware manager for current device
    * */
    FirmwareManager<? extends DevicePeripheral> getFirmwareManager();

    /*
     * Calculate device signal level from signal strength rssi value
     * */
    int calculateSignalLevel(int rssi);
}
