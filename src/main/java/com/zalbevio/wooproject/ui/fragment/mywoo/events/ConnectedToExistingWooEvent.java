/*
 * Reports the result of discovering or connecting to an existing device, with the peripheral when
 * one is known. Each constructor sets either the connect result or the discover result, so
 * receivers should check which one is meaningful.
 */
package com.zalbevio.wooproject.ui.fragment.mywoo.events;

import com.zalbevio.wooproject.devicesdk.DevicePeripheral;
import com.zalbevio.wooproject.devicesdk.enums.DeviceConnectResult;
import com.zalbevio.wooproject.devicesdk.enums.DeviceDiscoverResult;

public class ConnectedToExistingWooEvent {

  private DevicePeripheral peripheral;
  /**
   * Defaults to FOUND_DEVICES, so events built from a connect result still report FOUND_DEVICES as
   * their discover result.
   */
  private DeviceDiscoverResult discoverResult = DeviceDiscoverResult.FOUND_DEVICES;
  private DeviceConnectResult connectResult;


  /**
   * Leaves the peripheral null.
   */
  public ConnectedToExistingWooEvent(DeviceConnectResult connectResult) {
    this.connectResult = connectResult;
  }

  public ConnectedToExistingWooEvent(DevicePeripheral peripheral,DeviceConnectResult connectResult) {
    this.connectResult = connectResult;
    this.peripheral = peripheral;
  }

  /**
   * Leaves the peripheral and the connect result null.
   */
  public ConnectedToExistingWooEvent(DeviceDiscoverResult discoverResult) {
    this.discoverResult = discoverResult;
  }

  public ConnectedToExistingWooEvent(DevicePeripheral peripheral,DeviceDiscoverResult discoverResult) {
    this.peripheral = peripheral;
    this.discoverResult= discoverResult;
  }


  public DevicePeripheral getPeripheral() {
    return peripheral;
  }

  public DeviceDiscoverResult getDiscoverResult() {
    return discoverResult;
  }

  public DeviceConnectResult getConnectResult() {
    return connectResult;
  }
}
