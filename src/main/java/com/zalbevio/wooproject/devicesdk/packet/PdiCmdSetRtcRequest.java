package com.zalbevio.wooproject.devicesdk.packet;

import static com.zalbevio.wooproject.devicesdk.packet.CommandType.*;

/**
 * Sets the WOO's clock. The fields arrive as plain numbers and go out BCD-encoded, the way the
 * device reports the time of each jump.
 */
public class PdiCmdSetRtcRequest extends Packet {

    private final byte year;
    private final byte date;
    private final byte month;
    private final byte week;
    private final byte hour;
    private final byte minutes;
    private final byte seconds;

    public PdiCmdSetRtcRequest(byte year, byte date, byte month, byte week, byte hour, byte minutes, byte seconds) {
        super(PDI_CMD_WOO, PDI_CMD_SETRTC);
        this.year = year;
        this.date = date;
        this.month = month;
        this.week = week;
        this.hour = hour;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    @Override
    public void decode(byte[] rxBuffer) {

    }

    @Override
    public byte[] encode() {
        return new byte[]{PDI_CMD_WOO, PDI_CMD_SETRTC,
                (byte) convertDecToBcd(year), (byte) convertDecToBcd(date), (byte) convertDecToBcd(month),
                (byte) convertDecToBcd(week), (byte) convertDecToBcd(hour), (byte) convertDecToBcd(minutes),
                (byte) convertDecToBcd(seconds)};
    }
}
