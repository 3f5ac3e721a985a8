/*
 * PDI_RxPacket calls onReceived with each checksum-valid packet, its shared buffer and payload
 * length.
 */
package com.zalbevio.wooproject.ble;

import android.bluetooth.BluetoothDevice;

// region WOORxPacketCallback
public interface WOORxPacketCallback{
    void onReceived(BluetoothDevice deviceHandle, byte[] buff, int len);
}
//endregion
