package woo;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Stand-in (test host): the emulated WOO's side of the wire. Frames device-to-app payloads as the
 * app's WooRxPacketManager reads them (0xD1, payload with 0xDE/0xDF escaped by 0xDE except the first
 * byte, a checksum byte making the sum of everything between the markers 0 mod 256, 0xDF), builds
 * each reply payload, and defines the test firmware images (a "WOOFW V.R.S" tag in the image).
 */
public final class WooWire {
    static final byte SOP = (byte) 0xD1, STF = (byte) 0xDE, EOP = (byte) 0xDF;
    static final String TAG = "WOOFW ";

    private WooWire() {
    }

    public static byte[] frame(byte[] payload) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(SOP);
        int sum = 0;
        for (int i = 0; i < payload.length; i++) {
            if (i > 0 && (payload[i] == STF || payload[i] == EOP)) {
                out.write(STF);
                sum += STF & 0xFF;
            }
            out.write(payload[i]);
            sum += payload[i] & 0xFF;
        }
        // A checksum that would need escaping is avoided with a pad byte, which no decoder reads.
        while (((-sum) & 0xFF) == (STF & 0xFF) || ((-sum) & 0xFF) == (EOP & 0xFF)) {
            out.write(1);
            sum++;
        }
        out.write((-sum) & 0xFF);
        out.write(EOP);
        return out.toByteArray();
    }

    /** Splits a stream into notification-sized pieces. */
    static List<byte[]> chunks(byte[] stream, int size) {
        List<byte[]> out = new ArrayList<>();
        for (int off = 0; off < stream.length; off += size) {
            byte[] c = new byte[Math.min(size, stream.length - off)];
            System.arraycopy(stream, off, c, 0, c.length);
            out.add(c);
        }
        return out;
    }

    static int bcd(int v) {
        return ((v / 10) << 4) | (v % 10);
    }

    static int fromBcd(byte b) {
        return ((b >> 4) & 0x0F) * 10 + (b & 0x0F);
    }

    static byte[] status(int model, int charger, int vbattRaw, byte[] errors12) {
        byte[] p = new byte[17];
        p[0] = '0';
        p[1] = (byte) model;
        p[2] = (byte) charger;
        p[3] = (byte) vbattRaw;
        p[4] = (byte) (vbattRaw >> 8);
        System.arraycopy(errors12, 0, p, 5, Math.min(12, errors12.length));
        return p;
    }

    static byte[] firmware(int[] v, int month, int day, int year, int supportSwitch) {
        return new byte[]{'4', (byte) v[0], (byte) v[1], (byte) v[2], (byte) month, (byte) day, (byte) year, (byte) supportSwitch};
    }

    /** kind 0 = sessions report (has sessions at [3]), 1 = recording, 2 = erasing. */
    static byte[] logStatus(int kind, boolean hasSessions) {
        return new byte[]{'X', (byte) kind, 0, (byte) (hasSessions ? 1 : 0)};
    }

    static byte[] pdi(int sub, int... data) {
        byte[] p = new byte[2 + data.length];
        p[0] = 'D';
        p[1] = (byte) sub;
        for (int i = 0; i < data.length; i++) p[2 + i] = (byte) data[i];
        return p;
    }

    static byte[] qh(int jumpIndex, int chunk, byte[] data64) {
        byte[] p = pdi(0x07, jumpIndex + 1, (jumpIndex + 1) >> 8, chunk);
        byte[] out = new byte[69];
        System.arraycopy(p, 0, out, 0, p.length);
        System.arraycopy(data64, 0, out, 5, Math.min(64, data64.length));
        return out;
    }

    /** A stored jump as the 44 02 record, with the device clock (GMT) at the jump in BCD. */
    static byte[] jump(WooJump j) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        c.setTimeInMillis((j.sessionStart + j.elapsedSeconds) * 1000L);
        ByteBuffer b = ByteBuffer.allocate(49).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 'D').put((byte) 0x02).put(new byte[3]);
        b.putInt(j.elapsedSeconds * 100);
        b.putInt((int) Math.round(j.height * 65536));
        b.putInt((int) Math.round(j.airTime * 65536));
        b.putInt((int) Math.round(j.heightError * 65536));
        b.putInt((int) Math.round(j.horPower * 100));
        b.put((byte) j.rotZ).put((byte) j.rotY).put((byte) j.rotX).put((byte) 0);
        b.put((byte) bcd(c.get(Calendar.SECOND))).put((byte) bcd(c.get(Calendar.MINUTE)))
                .put((byte) bcd(c.get(Calendar.HOUR_OF_DAY))).put((byte) bcd(c.get(Calendar.DAY_OF_MONTH)))
                .put((byte) bcd(c.get(Calendar.MONTH) + 1)).put((byte) bcd(c.get(Calendar.YEAR) % 100))
                .put((byte) bcd(c.get(Calendar.WEEK_OF_MONTH)));
        b.put((byte) 0).putShort((short) j.plNoise).put(new byte[2]);
        b.putInt((int) Math.round(j.popKe * 65536));
        b.putShort((short) Math.round(j.crashVelocity * 1000));
        b.putShort((short) Math.round(j.crashG * 1000));
        return b.array();
    }

    static byte[] lastError(int line, String file, int code, long timestamp) {
        ByteBuffer b = ByteBuffer.allocate(80).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 'D').put((byte) 0x30).putShort((short) line);
        byte[] name = new byte[64];
        byte[] f = file.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(f, 0, name, 0, Math.min(63, f.length));
        return b.put(name).putInt(code).putLong(timestamp).array();
    }

    /** "V.R.S" as three numbers. */
    static int[] parseVersion(String v) {
        String[] p = v.split("\\.");
        return new int[]{Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])};
    }

    /** The version a test firmware image carries in its "WOOFW V.R.S" tag, or null. */
    public static String imageVersion(byte[] image) {
        String s = new String(image, StandardCharsets.ISO_8859_1);
        int at = s.indexOf(TAG);
        if (at < 0) return null;
        int end = at + TAG.length();
        while (end < s.length() && (Character.isDigit(s.charAt(end)) || s.charAt(end) == '.')) end++;
        String v = s.substring(at + TAG.length(), end);
        return v.matches("\\d+\\.\\d+\\.\\d+") ? v : null;
    }

    /**
     * A WOO 2.0/2.1 test image ("out"): blocks of 131 bytes starting with the tag, then 2 bytes with
     * the 16-bit sum of the blocks (sent with the verify request).
     */
    public static byte[] outImage(String version, int blocks) {
        byte[] img = new byte[blocks * 131 + 2];
        byte[] tag = (TAG + version + "\0").getBytes(StandardCharsets.US_ASCII);
        for (int i = 0; i < blocks * 131; i++) img[i] = (byte) (i < tag.length ? tag[i] : i * 7 + 3);
        int sum = sum16(img, blocks * 131);
        img[img.length - 2] = (byte) sum;
        img[img.length - 1] = (byte) (sum >> 8);
        return img;
    }

    static int sum16(byte[] data, int length) {
        int sum = 0;
        for (int i = 0; i < length; i++) sum += data[i] & 0xFF;
        return sum & 0xFFFF;
    }
}
