/*
 * Holds the byte constants that the packet classes put into outgoing frames or compare against in
 * replies. The class has no behavior, only static finals.
 */
package com.zalbevio.wooproject.devicesdk.packet;

/**
 * This class contains all of the command types used when communicating with the Woo.
 */
public class CommandType {

    /**
     * 'D' is the lead byte of the frames built by GetModeRequest and by every PdiCmd request
     * except PdiCmdLogClearRequest, followed by a command or subcommand byte.
     */
    public static final byte PDI_CMD_WOO = 'D';

    /**
     * PDI Command
     */
    public static final byte PDI_CMD_SETMODE = (byte) 0xA0;
    public static final byte PDI_CMD_GETMODE = (byte) 0xA1;
    public static final byte PDI_CMD_BUTTONMODE = (byte) 0xA2;
    public static final byte PDI_CMD_SETRTC = (byte) 0x82;

    /**
     * PDI Subcommand
     */
    public static final byte PDI_SCMD_RESETJUMPS = (byte) 0x00;
    /**
     * Character constants such as '0', '4', 'X' and 'Y' are sent as the first byte of two-byte
     * requests whose second byte is zero.
     */
    public static final byte PDI_SCMD_STATUS = '0';
    public static final byte PDI_SCMD_GETSESSION = 0x01;
    public static final byte PDI_SCMD_GETJUMP = 0x02;
    public static final byte PDI_SCMD_ECHO = 0x03;
    public static final byte PDI_SCMD_GET_LAST_ERROR = 0x30;
    public static final byte PDI_SCMD_QHDATA = 0x07;
    public static final byte PDI_SCMD_FIRMWARE = '4';
    public static final byte PDI_SCMD_CLEARFLASH = (byte) 0xBF;
    public static final byte PDI_SCMD_ENDJUMP = (byte) 0xFE;

    /**
     * PDI Logging Subcommands
     */
    public static final byte PDI_SCMD_LOGSTATUS = 'X';
    public static final byte PDI_SCMD_LOGCLEAR = 'Y';

    public static final byte PDI_SCMD_JUMPERROR = (byte) 0xEE;

    /**
     * The encode methods of these packet classes do not emit these three bytes, so encode returns
     * only the body.
     */
    public static final byte PDI_SOP = (byte) 0xD1;
    public static final byte PDI_STF = (byte) 0xDE;
    public static final byte PDI_EOP = (byte) 0xDF;
    /**
     * RX States
     */
    public static final int RXSTATE_IDLE = 0;
    public static final int RXSTATE_GETID = 1;
    public static final int RXSTATE_CMD = 2;
    public static final int RXSTATE_STF = 3;
    public static final int RXSTATE_DATA = 4;


    /**
     * PDI_CMD_WAITMODE and PDI_CMD_PROGRAM_START share 0xF0, so the two cannot be told apart by
     * value.
     */
    public static final byte PDI_CMD_WAITMODE = (byte) 0xF0;
    public static final byte PDI_CMD_PROGRAM_START = (byte) 0xF0;
    public static final byte PDI_CMD_PROGRAM_DATA = (byte) 0xF1;
    public static final byte PDI_CMD_PROGRAM_VERIFY = (byte) 0xF2;
    public static final byte PDI_CMD_PROGRAM_FINISH = (byte) 0xF3;

}
