/*
 * Reassembles framed PDI packets one byte at a time and offers BCD and multi-byte integer helpers.
 * The receive state machine lives in static fields shared by every caller and device, so bytes
 * from two streams must not be interleaved; PDI_Init resets it. A packet starts after PDI_SOP and
 * its first byte is the command. PDI_STF escapes the next byte, and at PDI_EOP the packet is
 * delivered only if the byte sum has wrapped to zero.
 */
package com.zalbevio.wooproject.ble;

import android.bluetooth.BluetoothDevice;

public final class PDI_Utils {
    protected final static String TAG = "BLE43_PDI_Utils";

    private static byte[] RxPacket = new byte[256];
    private static int RxState;
    private static byte chksum;
    private static int RxIndex;
    private static final int RXPKTSIZE = 256;

    public static void PDI_Init() {
        RxState = 0;
        RxIndex = 0;
    }   // end PDI_Init()

    public static void PDI_RxPacket(BluetoothDevice deviceHandle, byte bInChar, WOORxPacketCallback callback) {
        switch (RxState) {
            case PDI_packet.RXSTATE_IDLE: {
                if (bInChar == PDI_packet.PDI_SOP) {
                    RxState = PDI_packet.RXSTATE_CMD;
                }   // end if
                break;
            }
            case PDI_packet.RXSTATE_CMD: {
                RxPacket[0] = bInChar;
                chksum = bInChar;
                RxIndex = 1;
                RxState = PDI_packet.RXSTATE_DATA;
                break;
            }
            case PDI_packet.RXSTATE_STF: {
                RxPacket[RxIndex] = bInChar;
                chksum += bInChar;
                RxIndex++;
                RxState = PDI_packet.RXSTATE_DATA;
                break;
            }
            case PDI_packet.RXSTATE_DATA: {
                if (bInChar == PDI_packet.PDI_STF) {
                    RxState = PDI_packet.RXSTATE_STF;
                    chksum += bInChar;
                } else if (bInChar == PDI_packet.PDI_EOP) {
                    // Example: D1 44 02 BA DF sums 0x44+0x02+0xBA to 0x100, which is byte 0, so
                    // onReceived gets buffer 44 02 BA and length 2, leaving the last stored byte
                    // out of len. The buffer is the shared static array and is overwritten by the
                    // next packet.
                    if (0 == chksum)
                        callback.onReceived(deviceHandle, RxPacket, RxIndex - 1);
                    RxState = PDI_packet.RXSTATE_IDLE;
                    RxIndex = 0;
                } else {
                    RxPacket[RxIndex] = bInChar;
                    chksum += bInChar;
                    RxIndex++;
                }
                break;
            }
        } // end switch

        // A frame that reaches 256 bytes without PDI_EOP is dropped and the machine returns to
        // idle.
        if (RxIndex >= RXPKTSIZE) {
            RxState = 0;
            RxIndex = 0;
        }   // end if
    }   // end PDI_RxPacket()

    public static int ConvertDecToBcd(byte val) {
        return ((val / 10 * 16) + (val % 10));
    }   // end ConvertDecToBcd()


    public static int ConvertBcdToDec(byte val) {
        return ((val / 16 * 10) + (val & 0x0F));
    }   // end ConvertBcdToDec()


    /**
     * Big-endian, with b3 the most significant byte. Masking keeps each byte unsigned, so
     * four_bytes(0,1,0,0) is 65536.
     */
    public static long four_bytes(byte b3, byte b2, byte b1, byte b0) {
        return ((b3 & 0xffL) * 16777216L + (b2 & 0xff) * 65536 + (b1 & 0xff) * 256 + (b0 & 0xff));
    }   // end four_bytes()


    public static int two_bytes(byte b1, byte b0) {
        return ((b1 & 0xff) * 256 + (b0 & 0xff));
    }   // end two_bytes()

}
