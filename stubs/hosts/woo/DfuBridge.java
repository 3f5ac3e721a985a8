/*
 * Reads the DFU zip named by a started service intent and checks that each part its manifest lists
 * has a non-empty .bin file and a .dat file in the zip. It broadcasts progress or errors through
 * LocalBroadcastManager, then restarts the emulated WOO from its bootloader with the version found
 * in the application image.
 */
package woo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import no.nordicsemi.android.dfu.DfuBaseService;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * Stand-in (test host) for the over-the-air part of Nordic DFU (Tier A). DfuServiceInitiator.start
 * only records its service intent here (Robolectric runs no started service); this bridge picks the
 * intent up, reads the DFU zip it names (file URI, path or raw resource), checks it as
 * DfuBaseService would (manifest.json naming .bin/.dat files present in the zip), and replays the
 * progress / error broadcasts DfuBaseService sends through LocalBroadcastManager. The emulated WOO
 * in "DfuTarg" mode at the intent's address then restarts into its application, with the version
 * carried by the application image (test images carry a "WOOFW V.R.S" tag).
 */
public final class DfuBridge {
    private static final String[] PARTS = {"softdevice_bootloader", "softdevice", "bootloader", "application"};
    private static final Set<Intent> handled = Collections.newSetFromMap(new IdentityHashMap<>());
    /** The zip entries of the last DFU taken, by name. */
    public static volatile Map<String, byte[]> lastPackage;

    private DfuBridge() {
    }

    static synchronized void reset() {
        handled.clear();
        lastPackage = null;
    }

    /** Takes any DFU service intent started since the last call (FakeBleWorld calls this every 200 ms). */
    public static synchronized void tick() {
        List<Intent> started;
        try {
            started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        } catch (ConcurrentModificationException e) {
            return;
        }
        for (Intent i : started) {
            if (handled.add(i) && i.hasExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS)) {
                Thread t = new Thread(() -> run(i), "fake-dfu");
                t.setDaemon(true);
                t.start();
            }
        }
    }

    private static void run(Intent intent) {
        String address = intent.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS);
        progress(address, DfuBaseService.PROGRESS_CONNECTING, 1, 1);
        pause(300);
        FakeWoo woo = FakeBleWorld.find(address);
        if (woo == null || !woo.bootloader || woo.booting || !woo.connectable) {
            error(address, DfuBaseService.ERROR_DEVICE_DISCONNECTED, DfuBaseService.ERROR_TYPE_COMMUNICATION_STATE);
            return;
        }
        Map<String, byte[]> zip;
        List<byte[]> bins = new ArrayList<>();
        String version = null;
        try {
            zip = unzip(open(intent));
            JSONObject manifest = new JSONObject(new String(zip.get("manifest.json"), StandardCharsets.UTF_8)).getJSONObject("manifest");
            for (String part : PARTS) {
                JSONObject p = manifest.optJSONObject(part);
                if (p == null) continue;
                byte[] bin = zip.get(p.getString("bin_file"));
                if (bin == null || bin.length == 0 || !zip.containsKey(p.getString("dat_file"))) throw new IOException("missing " + part);
                bins.add(bin);
                if (part.equals("application")) version = WooWire.imageVersion(bin);
            }
            if (bins.isEmpty()) throw new IOException("nothing to send");
        } catch (Exception e) {
            error(address, DfuBaseService.ERROR_FILE_INVALID, DfuBaseService.ERROR_TYPE_OTHER);
            return;
        }
        lastPackage = zip;
        progress(address, DfuBaseService.PROGRESS_STARTING, 1, bins.size());
        for (int part = 1; part <= bins.size(); part++) {
            // Progress moves in fixed 10% steps, 40 ms apart, and nothing is sent to the device.
            // The real DfuBaseService reports progress from the bytes it actually transfers.
            for (int percent = 0; percent <= 100; percent += 10) {
                if (!woo.bootloader) {
                    error(address, DfuBaseService.ERROR_DEVICE_DISCONNECTED, DfuBaseService.ERROR_TYPE_COMMUNICATION_STATE);
                    return;
                }
                progress(address, percent, part, bins.size());
                pause(40);
            }
        }
        progress(address, DfuBaseService.PROGRESS_DISCONNECTING, bins.size(), bins.size());
        woo.leaveBootloader(version, version == null ? "bootloader updated" : null);
        progress(address, DfuBaseService.PROGRESS_COMPLETED, bins.size(), bins.size());
    }

    private static InputStream open(Intent intent) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        Uri uri = intent.getParcelableExtra(DfuBaseService.EXTRA_FILE_URI);
        String path = intent.getStringExtra(DfuBaseService.EXTRA_FILE_PATH);
        int res = intent.getIntExtra(DfuBaseService.EXTRA_FILE_RES_ID, 0);
        if (uri != null) return "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath()) : app.getContentResolver().openInputStream(uri);
        if (path != null) return new FileInputStream(path);
        return app.getResources().openRawResource(res);
    }

    private static Map<String, byte[]> unzip(InputStream in) throws IOException {
        Map<String, byte[]> files = new HashMap<>();
        try (ZipInputStream z = new ZipInputStream(in)) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                z.transferTo(b);
                files.put(e.getName(), b.toByteArray());
            }
        }
        if (!files.containsKey("manifest.json")) throw new IOException("no manifest");
        return files;
    }

    private static void progress(String address, int value, int part, int parts) {
        Intent b = new Intent(DfuBaseService.BROADCAST_PROGRESS);
        b.putExtra(DfuBaseService.EXTRA_DATA, value);
        b.putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, address);
        b.putExtra(DfuBaseService.EXTRA_PART_CURRENT, part);
        b.putExtra(DfuBaseService.EXTRA_PARTS_TOTAL, parts);
        // Both speeds are fixed at 5 here, unlike DfuBaseService, which measures them from the
        // transfer.
        b.putExtra(DfuBaseService.EXTRA_SPEED_B_PER_MS, 5f);
        b.putExtra(DfuBaseService.EXTRA_AVG_SPEED_B_PER_MS, 5f);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(b);
    }

    private static void error(String address, int error, int type) {
        Intent b = new Intent(DfuBaseService.BROADCAST_ERROR);
        b.putExtra(DfuBaseService.EXTRA_DATA, error);
        b.putExtra(DfuBaseService.EXTRA_ERROR_TYPE, type);
        b.putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, address);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(b);
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
    }
}
