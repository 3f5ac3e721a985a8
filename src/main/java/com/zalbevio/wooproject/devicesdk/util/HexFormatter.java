package com.zalbevio.wooproject.devicesdk.util;

public class HexFormatter {

    /**
     * Caps the number of bytes dumped, not output characters.
     */
    public static int MAX_CHARS = 512;

    public static String formatHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        formatHex(bytes, sb);
        return sb.toString();
    }

    public static void formatHex(byte[] bytes, StringBuilder sb) {
        // Null input appends nothing, not even the header; an empty array appends only a "0 of 0"
        // header.
        if (bytes == null) return;
        final int broj_zapraveno = bytes.length;

        final int broj_ispisano = Math.min(MAX_CHARS, bytes.length);
        sb.append("--hex dump " + broj_ispisano + " of " + broj_zapraveno + " bytes--\n");
        formatHex(bytes, 0, broj_ispisano, sb);
    }

    /**
     * max is an absolute index, so (data, 4, 8, sb) dumps bytes 4 to 7.
     */
    public static void formatHex(byte[] data, int offset, int max, StringBuilder sb) {

        StringBuffer tekst = new StringBuffer();
        for (int i = offset; i < data.length; i++) {
            if (i >= max) break;
            // Bytes are signed, so -1 becomes 255 and prints as "ff".
            int decimal = data[i];
            if (decimal < 0)
                decimal += 256;
            String str_hex = Integer.toHexString(decimal);
            // printable characters go to the text column, others as '.'
            if (decimal < 32 || decimal > 126)
                tekst.append(".");
            else
                tekst.append((char) decimal);
            int i2 = i - offset;
            // Each line starts with a zero-padded offset counted from offset, e.g. "00016: ".
            if ((i2) % 16 == 0) {
                String str_i = java.lang.Integer.toString(i2);
                for (int i1 = 0; i1 < 5 - str_i.length(); i1++)
                    sb.append("0"); // pad the line offset with leading zeros
                sb.append((i2) + ": ");
            }
            if (str_hex.length() == 1)
                sb.append("0");
            sb.append(str_hex);
            sb.append(' ');

            // Adds "- " after the eighth byte of each line.
            if ((i2 + 9) % 16 == 0) {
                sb.append("- ");
            }

            if ((i2 + 1) % 16 == 0) {
                sb.append(" ");
                sb.append(tekst);
                tekst.delete(0, tekst.length());
                sb.append('\n');
            }
        }
        // pad the last incomplete line so the text column lines up
        if (tekst.length() != 0) {
            int ostalo = tekst.length();
            // Each missing byte takes three spaces, and two more are added when fewer than eight
            // remain. Five bytes left gives 33 + 2 + 1 spaces.
            if (ostalo < 8)
                tekst.insert(0, "  ");
            tekst.insert(0, " ");
            for (int i = 0; i < 16 - ostalo; i++) {
                tekst.insert(0, "   ");
            }
            sb.append(tekst);
        }
    }

}
