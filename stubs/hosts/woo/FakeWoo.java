package woo;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ScheduledFuture;

import shadows.ShadowFakeGatt;

/**
 * Stand-in (test host): one emulated WOO in the FakeBleWorld. It advertises (name, and for a WOO
 * 2.1 the service the rigablue update scans for), accepts one GATT link at a time with a service
 * table in fixed order (GAP, GATT, data service: 6 characteristics for a WOO 2.0, 2 for 2.1/3.0,
 * then the 2.1 reset service), passes the commands written to it to its WooModel and notifies the
 * framed replies in 20-byte pieces. It restarts after an update (gone for rebootMs, back with the
 * new version), takes the 2.1 image through the reset service, and as a 3.0 enters its bootloader
 * ("DfuTarg") where DfuBridge plays the DFU.
 */
public class FakeWoo {
    public enum Hardware { WOO_2_0, WOO_2_1, WOO_3_0 }

    public static final String DFU_NAME = "DfuTarg";
    static final UUID CCCD = uuid16(0x2902);
    static final UUID DATA_SERVICE = UUID.fromString("574f4f01-7769-6e67-8000-00000000574f");
    static final UUID RIG_SCAN_SERVICE = uuid16(0x0001);
    static final UUID RESET_SERVICE = UUID.fromString("00000001-0000-0000-0000-000000000080");
    static final UUID RESET_CHAR = UUID.fromString("00000002-0000-0000-0000-000000000080");
    static final UUID IMAGE_CHAR = UUID.fromString("00000003-0000-0000-0000-000000000080");
    static final UUID DFU_SERVICE = uuid16(0xFE59);
    static final byte[] ACTIVATE = {1, 2, 3, 4};

    public final String address;
    public final String name;
    public final Hardware hardware;
    public final WooModel model = new WooModel(this);
    public volatile boolean advertising = true, connectable = true;
    public volatile int rssi = -60;
    /** How long a restart keeps the device away, and how often it reports its log status unasked. */
    public long rebootMs = 3000, logReportMs = 2000;
    public int chunkSize = 20;

    volatile boolean bootloader, booting;
    volatile Link link;
    private ByteArrayOutputStream rigImage;

    public FakeWoo(String address, String name, Hardware hardware, String firmware) {
        this.address = address;
        this.name = name;
        this.hardware = hardware;
        model.firmware = WooWire.parseVersion(firmware);
    }

    /** A WOO 2.0 (6 data characteristics, in-band update) with firmware 3.16.191. */
    public static FakeWoo woo20(String name) {
        return new FakeWoo(FakeBleWorld.nextAddress(), name, Hardware.WOO_2_0, "3.16.191");
    }

    /** A WOO 2.1 (2 data characteristics, rigablue update) with firmware 3.16.150. */
    public static FakeWoo woo21(String name) {
        return new FakeWoo(FakeBleWorld.nextAddress(), name, Hardware.WOO_2_1, "3.16.150");
    }

    /** A WOO 3.0 (2 data characteristics, Nordic DFU update) with firmware 30.1.12. */
    public static FakeWoo woo30(String name) {
        return new FakeWoo(FakeBleWorld.nextAddress(), name, Hardware.WOO_3_0, "30.1.12");
    }

    public FakeWoo firmware(String version) {
        model.firmware = WooWire.parseVersion(version);
        return this;
    }

    public FakeWoo battery(int percent) {
        model.setBatteryPercent(percent);
        return this;
    }

    public FakeWoo mode(int mode) {
        model.mode = mode;
        return this;
    }

    public WooJump addJump(long sessionStart, int elapsedSeconds, double height, double airTime, double crashG) {
        WooJump j = new WooJump(sessionStart, elapsedSeconds, height, airTime, crashG);
        model.jumps.add(j);
        return j;
    }

    public boolean isConnected() {
        return link != null;
    }

    /** The mode button: the mode changes and the device reports it unasked (44 A2). */
    public void pressModeButton(int newMode) {
        model.mode = newMode;
        FakeBleWorld.later(0, () -> send(WooWire.pdi(0xA2, newMode)));
    }

    /** Reports the log status unasked, as the device does while log reports are on. */
    public void pushLogStatus() {
        FakeBleWorld.later(0, () -> send(model.logStatus()));
    }

    /** The link drops from the device side (out of range, power loss). */
    public void dropLink() {
        FakeBleWorld.later(0, () -> drop(8));
    }

    // ---- radio side (called by the shadows) ----

    public boolean advertises() {
        return advertising && !booting && link == null;
    }

    public String advertisedName() {
        return bootloader ? DFU_NAME : name;
    }

    /** Flags, [16-bit service UUID 0x0001 for a WOO 2.1], complete local name. */
    public byte[] advertisement() {
        byte[] n = advertisedName().getBytes(StandardCharsets.UTF_8);
        boolean rig = hardware == Hardware.WOO_2_1 && !bootloader;
        ByteArrayOutputStream a = new ByteArrayOutputStream();
        a.writeBytes(new byte[]{2, 0x01, 0x06});
        if (rig) a.writeBytes(new byte[]{3, 0x03, 0x01, 0x00});
        a.write(n.length + 1);
        a.write(0x09);
        a.writeBytes(n);
        return a.toByteArray();
    }

    /** Accepts a link from a phone, or returns null when the device can't be reached. */
    public synchronized Link attach(ShadowFakeGatt gatt) {
        if (!connectable || booting || link != null || !advertising) return null;
        Link l = new Link(this, gatt, table());
        link = l;
        rigImage = null;
        l.ticker = FakeBleWorld.every(logReportMs, logReportMs, () -> {
            if (link == l && model.logNotify && !bootloader) send(model.logStatus());
        });
        return l;
    }

    /** The phone closed the link. A WOO 2.1 then installs the image the rigablue update sent. */
    public synchronized void detach(Link l) {
        if (link != l) return;
        link = null;
        l.ticker.cancel(false);
        if (rigImage != null) {
            byte[] img = rigImage.toByteArray();
            rigImage = null;
            boolean ok = img.length > 2 && WooWire.sum16(img, img.length - 2) == ((img[img.length - 2] & 0xFF) | (img[img.length - 1] & 0xFF) << 8);
            reboot(ok ? WooWire.imageVersion(img) : null, ok ? null : "rigablue image incomplete");
        }
    }

    public void onWrite(Link l, BluetoothGattCharacteristic ch, byte[] value) {
        if (link != l) return;
        UUID u = ch.getUuid();
        if (u.equals(l.write.getUuid()) && !bootloader) {
            model.onCommand(value);
        } else if (u.equals(RESET_CHAR)) {
            rigImage = Arrays.equals(value, ACTIVATE) ? new ByteArrayOutputStream() : null;
        } else if (u.equals(IMAGE_CHAR) && rigImage != null) {
            rigImage.writeBytes(value);
        }
    }

    public void onDescriptorWrite(Link l, BluetoothGattDescriptor d, byte[] value) {
        if (link == l && d.getCharacteristic() == l.notify && value != null && value.length > 0) {
            l.notifying = (value[0] & 1) != 0;
        }
    }

    /** Frames a reply and notifies it in pieces on the current link. */
    void send(byte[] payload) {
        Link l = link;
        if (l == null || !l.notifying) return;
        for (byte[] c : WooWire.chunks(WooWire.frame(payload), chunkSize)) l.gatt.notifyFromDevice(l.notify, c);
    }

    private synchronized void drop(int status) {
        Link l = link;
        if (l == null) return;
        detach(l);
        l.gatt.linkLost(status);
    }

    /** Restarts: gone for rebootMs, then back (with newVersion if not null). */
    synchronized void reboot(String newVersion, String failure) {
        restart(newVersion, failure, rebootMs);
    }

    private synchronized void restart(String newVersion, String failure, long downMs) {
        model.lastUpdate = newVersion != null ? newVersion : failure != null ? failure : "no version in image";
        drop(8);
        booting = true;
        FakeBleWorld.later(downMs, () -> {
            if (newVersion != null) model.firmware = WooWire.parseVersion(newVersion);
            model.boot();
            bootloader = false;
            booting = false;
        });
    }

    /** 44 07 on a WOO 3.0: restarts into the bootloader, which advertises as "DfuTarg". */
    void enterBootloader() {
        FakeBleWorld.later(200, () -> {
            drop(19);
            bootloader = true;
        });
    }

    /** DfuBridge's end of a DFU: back to the application, with the new version if one was sent. */
    void leaveBootloader(String newVersion, String failure) {
        restart(newVersion, failure, 1000);
    }

    private List<BluetoothGattService> table() {
        List<BluetoothGattService> t = new ArrayList<>();
        t.add(service(uuid16(0x1800), 0x2A00, BluetoothGattCharacteristic.PROPERTY_READ, 0x2A01, BluetoothGattCharacteristic.PROPERTY_READ));
        t.add(service(uuid16(0x1801), 0x2A05, BluetoothGattCharacteristic.PROPERTY_INDICATE));
        if (bootloader) {
            BluetoothGattService dfu = new BluetoothGattService(DFU_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            dfu.addCharacteristic(characteristic(UUID.fromString("8ec90001-f315-4f60-9fb8-838830daea50"),
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY));
            dfu.addCharacteristic(characteristic(UUID.fromString("8ec90002-f315-4f60-9fb8-838830daea50"),
                    BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE));
            t.add(dfu);
            return t;
        }
        BluetoothGattService data = new BluetoothGattService(DATA_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        int count = hardware == Hardware.WOO_2_0 ? 6 : 2;
        for (int i = 0; i < count; i++) {
            boolean write = i == count - 1;
            boolean notify = count == 2 ? i == 0 : i < 4;
            UUID u = new UUID(DATA_SERVICE.getMostSignificantBits() + ((long) (i + 2) << 32), DATA_SERVICE.getLeastSignificantBits());
            data.addCharacteristic(characteristic(u, write ? BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
                    : notify ? BluetoothGattCharacteristic.PROPERTY_NOTIFY : BluetoothGattCharacteristic.PROPERTY_READ));
        }
        t.add(data);
        if (hardware == Hardware.WOO_2_1) {
            BluetoothGattService reset = new BluetoothGattService(RESET_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            reset.addCharacteristic(characteristic(RESET_CHAR, BluetoothGattCharacteristic.PROPERTY_WRITE));
            reset.addCharacteristic(characteristic(IMAGE_CHAR, BluetoothGattCharacteristic.PROPERTY_WRITE));
            t.add(reset);
        }
        return t;
    }

    private static BluetoothGattService service(UUID uuid, int... characteristics) {
        BluetoothGattService s = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (int i = 0; i < characteristics.length; i += 2) s.addCharacteristic(characteristic(uuid16(characteristics[i]), characteristics[i + 1]));
        return s;
    }

    private static BluetoothGattCharacteristic characteristic(UUID uuid, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if ((properties & (BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) {
            c.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        return c;
    }

    static UUID uuid16(int u) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", u));
    }

    /** One phone connection: its own copy of the service table and its notification state. */
    public static final class Link {
        public final FakeWoo woo;
        public final ShadowFakeGatt gatt;
        public final List<BluetoothGattService> services;
        final BluetoothGattCharacteristic notify, write;
        volatile boolean notifying;
        ScheduledFuture<?> ticker;

        Link(FakeWoo woo, ShadowFakeGatt gatt, List<BluetoothGattService> services) {
            this.woo = woo;
            this.gatt = gatt;
            this.services = services;
            List<BluetoothGattCharacteristic> data = services.get(2).getCharacteristics();
            notify = data.get(0);
            write = data.get(data.size() - 1);
            // A WOO 2.0 notifies as soon as it is connected; the others once the CCCD is written.
            notifying = data.size() > 2;
        }
    }
}
