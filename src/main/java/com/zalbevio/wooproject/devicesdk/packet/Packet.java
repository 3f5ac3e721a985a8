/*
 * Base for all message types. A subclass fixes a type byte, and optionally a subtype, in its
 * constructor; encode writes the packet out, and decode fills its fields from a received buffer.
 * The protected helpers do the byte work the decoders share: joining bytes into unsigned numbers,
 * BCD conversion and zero-terminated text.
 */
package com.zalbevio.wooproject.devicesdk.packet;

import java.nio.charset.Charset;

public abstract class Packet {

    private final byte type;
    /**
     * Left at 0 when the one-argument constructor is used.
     */
    private byte subType;

    public Packet(byte type) {
        this.type = type;
    }

    public Packet(byte type, byte subType) {
        this.type = type;
        this.subType = subType;
    }

    public byte getType() {
        return type;
    }

    public byte getSubType() {
        return subType;
    }

    public abstract void decode(byte[] rxBuffer);

    public abstract byte[] encode();

    /**
     * Big-endian join with c3 most significant: 0x01,0x02,0x03,0x04 gives 16909060. The math is
     * done in long, so a c3 of 0x80 or more still yields the unsigned 32-bit value.
     */
    protected long fourBytes(byte c3, byte c2, byte c1, byte c0) {
        int int1 = c0 & 0xFF;
        int int2 = c1 & 0xFF;
        int int3 = c2 & 0xFF;
        long int4 = c3 & 0xFF;
        return int4 * 256 * 256 * 256 + int3 * 256 * 256 + int2 * 256 + int1;
    }

    /**
     * High byte first, so 0x01, 0x02 gives 258. Masking keeps each byte unsigned, so the result
     * stays within 0..65535.
     */
    protected int twoBytes(byte c1, byte c0) {
        int int1 = c0 & 0xFF;
        int int2 = c1 & 0xFF;
        return int2 * 256 + int1;
    }

    /**
     * Meant for 0..99; for example, 42 becomes 2 + 4*16 = 0x42.
     */
    protected int convertDecToBcd(byte i) {
        int j = i % 10;
        int k = i / 10 * 0x10;
        return j + k;
    }

    /**
     * The reverse of the conversion above: 0x59 becomes 9 + 5*10 = 59.
     */
    protected int convertBcdToDec(byte i) {
        byte j = (byte) ((i & 0x0F));
        byte k = (byte) (i / 16 * 10);
        return j + k;
    }

    /**
     * Sets every byte after the first zero to zero in place, which changes the caller's array. It
     * then decodes the whole array as UTF-8, so the String keeps those NUL characters.
     */
    protected String getZeroDelimitedString(byte[] array) {
        boolean zeroEncountered = false;
        for (int i = 0; i < array.length; i++) {
            if (zeroEncountered) {
                array[i] = '\0';
            }
            if (array[i] == '\0') {
                zeroEncountered = true;
            }
        }

        return new String(array, Charset.forName("UTF-8"));
    }
}
