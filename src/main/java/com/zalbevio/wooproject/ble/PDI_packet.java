/*
 * Defines the PDI framing bytes, receive states and command codes used to talk to the sensor.
 * Outgoing commands are two-byte arrays: either a subcommand followed by 0x00, or PDI_CMD_WOO
 * followed by a subcommand. Incoming status and firmware packets are recognised by their first
 * byte, which setStatusWithPdiBytes and setFirmwareWithPdiBytes check.
 */
package com.zalbevio.wooproject.ble;

public final class PDI_packet {

    /**
     * PDI_RxPacket treats these three values as framing. SOP opens a packet and EOP closes it; STF
     * makes the next byte literal, so data equal to any of them can still be carried.
     */
    public static final byte PDI_SOP = (byte) 0xd1; //209
    public static final byte PDI_EOP = (byte) 0xdf; //223
    public static final byte PDI_STF = (byte) 0xde; //222


    /**
     * PDI_RxPacket has cases for IDLE, CMD, STF and DATA, but none for GETID.
     */
    public static final int RXSTATE_IDLE = 0;
    public static final int RXSTATE_GETID = 1;
    public static final int RXSTATE_CMD = 2;
    public static final int RXSTATE_STF = 3;
    public static final int RXSTATE_DATA = 4;

    public static final byte PDI_CMD_WOO = (byte) 0x44;
    public static final byte PDI_CMD_BUTTONMODE = (byte) 0xa2;
    /**
     * PROGRAM_START and WAITMODE share 0xf0, so the value alone cannot tell them apart.
     */
    public static final byte PDI_CMD_PROGRAM_START = (byte) 0xf0;
    public static final byte PDI_CMD_PROGRAM_DATA = (byte) 0xf1;
    public static final byte PDI_CMD_PROGRAM_VERIFY = (byte) 0xf2;
    public static final byte PDI_CMD_PROGRAM_FINISH = (byte) 0xf3;
    public static final byte PDI_CMD_WAITMODE = (byte) 0xf0;
    public static final byte PDI_CMD_SETMODE = (byte) 0xa0;
    public static final byte PDI_CMD_GETMODE = (byte) 0xa1;
    public static final byte PDI_CMD_SETRTC = (byte) 0x82;

    public static final byte PDI_SCMD_STATUS = (byte) 0x30;
    public static final byte PDI_SCMD_FIRMWARE = (byte) 0x34;
    public static final byte PDI_SCMD_RESETJUMPS = (byte) 0x00;
    public static final byte PDI_SCMD_GETSESSION = (byte) 0x01;
    public static final byte PDI_SCMD_GETJUMP = (byte) 0x02;
    public static final byte PDI_SCMD_ECHO = (byte) 0x03;
    public static final byte PDI_SCMD_ENDJUMP = (byte) 0xfe;
    public static final byte PDI_SCMD_CLEARFLASH = (byte) 0xbf;
    public static final byte PDI_SCMD_LOGSTATUS = (byte) 0x58;
    public static final byte PDI_SCMD_LOGCLEAR  = (byte) 0x59;
    public static final byte PDI_SCMD_QHDATA = (byte) 0x07;
    public static final byte PDI_SCMD_JUMPERROR = (byte) 0xEE;

    /**
     * These arrays are shared static objects; writing into one changes it for every later send.
     */
    public static final byte[] PDI_CMD_STATUS = new byte[]{PDI_SCMD_STATUS, 0x00};
    public static final byte[] PDI_CMD_LOGENABLE = new byte[]{(byte) 0x5e, 0x01};
    public static final byte[] PDI_CMD_LOGEDISABLE = new byte[]{(byte) 0x5e, 0x00};
    public static final byte[] PDI_CMD_ECHO = new byte[]{PDI_CMD_WOO, PDI_SCMD_ECHO};
    public static final byte[] PDI_CMD_LOGSTATUS = new byte[]{PDI_SCMD_LOGSTATUS, 0x00};
    public static final byte[] PDI_CMD_RESETJUMPS = new byte[]{PDI_CMD_WOO, PDI_SCMD_RESETJUMPS};
    public static final byte[] PDI_CMD_GETSESSION = new byte[]{PDI_CMD_WOO, PDI_SCMD_GETSESSION};
    public static final byte[] PDI_CMD_GETFIRMWARE = new byte[]{PDI_SCMD_FIRMWARE, 0x00};
    public static final byte[] PDI_CMD_LOGCLEAR = new byte[]{PDI_SCMD_LOGCLEAR, 0x00};
    public static final byte[] PDI_CMD_CLEARFLASH = new byte[]{PDI_CMD_WOO, PDI_SCMD_CLEARFLASH};

}
