package woo;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in (test host): the state and command handling of an emulated WOO. Each value the app
 * writes to the data characteristic is one command; the replies are payloads computed from the
 * state, framed and notified by the owning FakeWoo. Also takes the WOO 2.0 in-band firmware lines.
 */
public class WooModel {
    private final FakeWoo woo;

    public int[] firmware = {3, 16, 191};
    public int firmwareMonth = 5, firmwareDay = 20, firmwareYear = 18;
    public int mode, model = 2, charger, vbattRaw = 400;
    public final byte[] errors = new byte[12];
    public volatile boolean recording, logNotify = true;
    volatile boolean erasing;
    /** How long the flash erase (44 BF) takes. */
    public long eraseMs = 4000;
    public int lastErrorCode;
    public final List<WooJump> jumps = new CopyOnWriteArrayList<>();
    /** Every command the app wrote, in order. */
    public final List<byte[]> commands = Collections.synchronizedList(new ArrayList<>());
    /** The clock as the app last set it (GMT), in epoch ms at the moment it was set; 0 = never. */
    public volatile long clockSetTo, clockSetAt;
    /** The outcome of the last firmware update ("3.16.200", or a reason it was rejected). */
    public volatile String lastUpdate;

    private ByteArrayOutputStream image, block;
    private int nextLine;

    WooModel(FakeWoo woo) {
        this.woo = woo;
    }

    public String firmwareString() {
        return firmware[0] + "." + firmware[1] + "." + firmware[2];
    }

    /** Battery as the app shows it: percent = (raw - 350) / 0.5. */
    public void setBatteryPercent(int percent) {
        vbattRaw = 350 + (percent + 1) / 2;
    }

    /** The device clock (GMT, epoch ms): as last set by the app, running on since. */
    public long clock() {
        return clockSetAt == 0 ? System.currentTimeMillis() : clockSetTo + System.currentTimeMillis() - clockSetAt;
    }

    byte[] logStatus() {
        if (erasing) return WooWire.logStatus(2, false);
        if (recording) return WooWire.logStatus(1, false);
        return WooWire.logStatus(0, !jumps.isEmpty());
    }

    /** Power-on state after a reboot. */
    void boot() {
        erasing = false;
        logNotify = true;
        image = null;
    }

    synchronized void onCommand(byte[] v) {
        commands.add(v.clone());
        if (v.length == 0) return;
        switch (v[0]) {
            case '0': woo.send(WooWire.status(model, charger, vbattRaw, errors)); return;
            case '4': woo.send(WooWire.firmware(firmware, firmwareMonth, firmwareDay, firmwareYear, 1)); return;
            case 'X': woo.send(logStatus()); return;
            case 'Y': jumps.clear(); return;
            case 0x5E: logNotify = v.length > 1 && v[1] != 0; return;
            case 'D': if (v.length > 1) onPdi(v); return;
            default:
        }
    }

    private void onPdi(byte[] v) {
        switch (v[1] & 0xFF) {
            case 0x01: streamJumps(); return;
            case 0x03: woo.send(WooWire.pdi(0x03)); return;
            case 0x30: woo.send(WooWire.lastError(lastErrorCode == 0 ? 0 : 120, lastErrorCode == 0 ? "" : "main.c", lastErrorCode, clock() / 1000)); return;
            case 0x82: if (v.length >= 9) setClock(v); return;
            case 0xA1: woo.send(WooWire.pdi(0xA1, mode)); return;
            case 0xA0: if (v.length > 2) mode = v[2]; woo.send(WooWire.pdi(0xA0, 0)); return;
            case 0xB8: jumps.add(fakeJump()); return;
            case 0xBF: erase(); return;
            case 0x07: if (woo.hardware == FakeWoo.Hardware.WOO_3_0) woo.enterBootloader(); return;
            case 0xF0: if (woo.hardware == FakeWoo.Hardware.WOO_2_0) startProgramming(); return;
            case 0xF1: if (image != null && v.length >= 20) programLine(v); return;
            case 0xF2: if (image != null && v.length >= 4) verify(v[2], v[3]); return;
            default:
        }
    }

    private void streamJumps() {
        for (int i = 0; i < jumps.size(); i++) {
            WooJump j = jumps.get(i);
            woo.send(WooWire.pdi(0x01, i, i >> 8));
            woo.send(WooWire.jump(j));
            if (j.qh != null) {
                for (int c = 0; c < 3; c++) {
                    byte[] d = new byte[64];
                    System.arraycopy(j.qh, c * 64, d, 0, Math.max(0, Math.min(64, j.qh.length - c * 64)));
                    woo.send(WooWire.qh(i, c, d));
                }
            }
        }
        woo.send(WooWire.pdi(0xFE, 0, jumps.size(), jumps.size() >> 8));
    }

    /** 44 82 yy dd mm ww hh mi ss, BCD, GMT. */
    private void setClock(byte[] v) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        c.clear();
        c.set(2000 + WooWire.fromBcd(v[2]), WooWire.fromBcd(v[4]) - 1, WooWire.fromBcd(v[3]),
                WooWire.fromBcd(v[6]), WooWire.fromBcd(v[7]), WooWire.fromBcd(v[8]));
        clockSetTo = c.getTimeInMillis();
        clockSetAt = System.currentTimeMillis();
    }

    /** A test jump stamped with the device clock; it joins the previous one if that is under an hour old. */
    private WooJump fakeJump() {
        long now = clock() / 1000;
        WooJump last = jumps.isEmpty() ? null : jumps.get(jumps.size() - 1);
        long start = last != null && now - last.sessionStart < 3600 ? last.sessionStart : now - 10;
        return new WooJump(start, (int) (now - start), 5, 3, 2.5);
    }

    private void erase() {
        jumps.clear();
        erasing = true;
        FakeBleWorld.later(eraseMs, () -> erasing = false);
    }

    private void startProgramming() {
        image = new ByteArrayOutputStream();
        block = new ByteArrayOutputStream();
        nextLine = 0;
        woo.send(WooWire.pdi(0xF0));
    }

    /**
     * 44 F1 + 18 bytes: lines 0-7 carry 16 data bytes, line 8 carries 3 and the 16-bit sum of the
     * block at [14..15]; [16] is the line number, [17] the 8-bit sum of the line's data.
     */
    private void programLine(byte[] v) {
        int line = v[18] & 0xFF;
        int n = line == 8 ? 3 : 16;
        int sum = 0;
        for (int i = 0; i < n; i++) sum += v[2 + i] & 0xFF;
        boolean ok = line == nextLine && (sum & 0xFF) == (v[19] & 0xFF);
        if (ok) block.write(v, 2, n);
        if (ok && line == 8) {
            byte[] b = block.toByteArray();
            ok = WooWire.sum16(b, b.length) == ((v[16] & 0xFF) | (v[17] & 0xFF) << 8);
            if (ok) image.write(b, 0, b.length);
            block.reset();
        }
        if (!ok) {
            block.reset();
            nextLine = 0;
            woo.send(WooWire.pdi(0xF1, 9));
            return;
        }
        nextLine = (line + 1) % 9;
        woo.send(WooWire.pdi(0xF1, 0));
    }

    /** 44 F2 c1 c2: the 16-bit sum of the received image; the device then restarts. */
    private void verify(byte c1, byte c2) {
        byte[] img = image.toByteArray();
        image = null;
        boolean ok = WooWire.sum16(img, img.length) == ((c1 & 0xFF) | (c2 & 0xFF) << 8);
        woo.reboot(ok ? WooWire.imageVersion(img) : null, ok ? null : "image checksum mismatch");
    }
}
