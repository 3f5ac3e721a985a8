package woo;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.zalbevio.wooproject.services.DeviceService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Stand-in (test host): the radio world the BLE shadows (ShadowFakeLeScanner, ShadowFakeGatt) see:
 * the emulated WOOs by address, and one "radio" thread on which every GATT callback, notification
 * and device timer runs a little later, as on a phone. Static, so tests and the start class share
 * it; reset() it before each test.
 */
public final class FakeBleWorld {
    /** Delay of each GATT callback after the call that causes it. */
    public static volatile long latencyMs = 5;
    private static final Map<String, FakeWoo> devices = new ConcurrentHashMap<>();
    private static ScheduledExecutorService radio;
    private static int addresses;
    /** The running DeviceService: held as the system holds a bound service (the app keeps its context weakly). */
    private static DeviceService deviceService;

    private FakeBleWorld() {
    }

    /** Removes every device, stops the radio (pending callbacks and timers) and turns Bluetooth on. */
    public static synchronized void reset() {
        devices.clear();
        addresses = 0;
        if (radio != null) radio.shutdownNow();
        radio = null;
        deviceService = null;
        DfuBridge.reset();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    public static FakeWoo add(FakeWoo woo) {
        devices.put(woo.address, woo);
        return woo;
    }

    public static void remove(FakeWoo woo) {
        devices.remove(woo.address);
        woo.dropLink();
    }

    public static FakeWoo find(String address) {
        return address == null ? null : devices.get(address);
    }

    public static List<FakeWoo> devices() {
        List<FakeWoo> list = new ArrayList<>(devices.values());
        list.sort((a, b) -> a.address.compareTo(b.address));
        return list;
    }

    static synchronized String nextAddress() {
        return String.format("C0:FF:EE:00:%02X:%02X", ++addresses >> 8 & 0xFF, addresses & 0xFF);
    }

    private static synchronized ScheduledExecutorService radio() {
        if (radio == null) {
            radio = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "fake-radio");
                t.setDaemon(true);
                return t;
            });
            radio.scheduleWithFixedDelay(() -> {
                for (FakeWoo w : devices.values()) {
                    if (w.bootloader) {
                        DfuBridge.tick();
                        break;
                    }
                }
            }, 200, 200, TimeUnit.MILLISECONDS);
        }
        return radio;
    }

    /** Runs the task on the radio thread after ms; tasks due at the same time run in order. */
    public static ScheduledFuture<?> later(long ms, Runnable task) {
        return radio().schedule(guarded(task), ms, TimeUnit.MILLISECONDS);
    }

    public static ScheduledFuture<?> every(long firstMs, long ms, Runnable task) {
        return radio().scheduleWithFixedDelay(guarded(task), firstMs, ms, TimeUnit.MILLISECONDS);
    }

    private static Runnable guarded(Runnable task) {
        return () -> {
            try {
                task.run();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        };
    }

    /**
     * Runs the paused main looper in step with real time (the app mixes it with RxJava threads and
     * real-time timeouts) until the condition holds; false if it did not within timeoutMs.
     */
    public static boolean pump(BooleanSupplier until, long timeoutMs) {
        long last = System.currentTimeMillis(), end = last + timeoutMs;
        while (!until.getAsBoolean()) {
            long now = System.currentTimeMillis();
            if (now > end) return false;
            // The main looper's clock advances by the real time that passed, however slow a step was.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(1, now - last)));
            last = now;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /**
     * Makes bindService(DeviceService) connect, as on a phone: creates the service, keeps it, and
     * registers its binder. Returns the binder (a DeviceBinder).
     */
    public static IBinder registerDeviceService() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceService.class);
        deviceService = Robolectric.buildService(DeviceService.class, intent).create().get();
        IBinder binder = deviceService.onBind(intent);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DeviceService.class), binder);
        return binder;
    }
}
