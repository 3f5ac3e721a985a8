package com.zalbevio.wooproject.ble.v2;

/**
 * Builds text hex dumps: 16 bytes per line with a five-digit decimal offset, a "- " after the
 * eighth byte, and printable characters at the end of the line.
 */
public class HexFormatter {

    public static int MAX_CHARS = 512;

    /**
     * Hex dump the given byte array. Limited to MAX_CHARS bytes.
     */
    public static String formatHex(byte[] array) {
        StringBuilder buf = new StringBuilder();
        formatHex(array, buf);
        return buf.toString();
    }

    /**
     * Hex dump the given byte array, preceded by a header line, to the given
     * buffer.
     */
    public static void formatHex(byte array[], StringBuilder buf) {
        if (array == null) return;
        int start = 0;

        int len = array.length;
        // A 1000-byte array prints the header "--hex dump 512 of 1000 bytes--" and only the first
        // 512 bytes.
        len = Math.min(MAX_CHARS, array.length);
        buf.append("--hex dump " + len + " of " + array.length + " bytes--\n");
        formatHex(array, start, len, buf);
    }

    /**
     * Hex dump the given byte array from given offset up to the given end
     * index to given buffer.
     */
    public static void formatHex(byte array[], int start, int len, StringBuilder buf) {

        String addrstr;

        final int width = 16;

        StringBuffer stringBuf = new StringBuffer();
        for (int i = start; (i < array.length) && (i < len) ; i++) {
            int c = (int) array[i];
            // Turns a signed byte into 0..255, e.g. -1 becomes 255, printed "ff".
            if (c < 0) c += 256;
            String hbyte = Integer.toHexString(c);

            if (c >= 32 && c <= 126) {
                stringBuf.append((char) c);
            } else {
                stringBuf.append(".");
            }

            /* check for beginning of line */
            if ((i - start) % width == 0) {
                addrstr = Integer.toString(i - start);
                // Zero-pads the offset to five digits, e.g. 16 gives "00016: ".
                for (int nc = 0; nc < 5 - addrstr.length(); nc++) buf.append("0");
                buf.append(addrstr + ": ");
            }

            if (hbyte.length() == 1) buf.append("0");
            buf.append(hbyte);
            buf.append(' ');
            /* separator after the eighth byte of a line */
            if ((i - start + 8 + 1) % width == 0) buf.append("- ");
            /* check for end of line */
            if ((i - start + 1) % width == 0) {
                buf.append(" ");
                buf.append(stringBuf);
                stringBuf.delete(0, stringBuf.length());
                buf.append('\n');
            }
        }

        /*
         * show the string for the remainder of bytes on the last line of the
         * dump, if there are any.
         */
        if (stringBuf.length() != 0) {
            int slen = stringBuf.length();
            /*
           * if the length of the remainder is less than a full line, insert
           * some spaces to make it line up with the full lines.
           */
            if (slen < 8) stringBuf.insert(0, "  ");
            stringBuf.insert(0, " ");
            // Each missing byte is three spaces wide, e.g. 5 remaining bytes get 33 spaces, plus 2
            // for the absent "- " and 1 separator.
            for (int i = 0; i < 16 - slen; i++) stringBuf.insert(0, "   ");
            buf.append(stringBuf);
        }
    }
}
